/*
 * Screen that MD5-hashes either typed text or a file and shows the result, which a long press
 * copies to the clipboard. The radio group sets isFile and enables only the controls for the
 * chosen mode, and the hash button reads isFile to pick a path. Text is hashed directly on the UI
 * thread. A file path, typed or returned from the picker, is hashed on an Md5Thread behind a
 * loading dialog. The thread sends the result as a message with what 1 to handler, whose
 * handleMessage dismisses the dialog and sets the result text on the UI thread.
 */
package com.brirador.md5test;

import adrt.ADRTLogCatReader;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

public class MainActivity extends Activity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    RadioGroup groupRadio;//选择加密编码类型
    RadioButton fileRadio,textRadio;
    /**
     * Starts true, so the file path is hashed until the text option is chosen; only
     * onCheckedChanged changes it.
     */
    boolean isFile = true;
    EditText fileAddressInput, myTextInput;//文件地址输入栏、内容加密输入栏
    Button selectFileButton, textClearButton, md5CodingButton;
    TextView md5ResultView;
    /**
     * Loading dialog shown by getFileMd5, kept so ResultHandler can dismiss it; each new file hash
     * replaces it.
     */
    AlertDialog dialog;
    MD5Util md5Util;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		groupRadio = (RadioGroup) findViewById(R.id.groupRadio);//选择加密编码类型
		fileRadio = (RadioButton) findViewById(R.id.fileRadio);
		textRadio = (RadioButton) findViewById(R.id.textRadio);
		fileAddressInput = (EditText) findViewById(R.id.fileAddress);
		myTextInput = (EditText) findViewById(R.id.myText);
		selectFileButton = (Button) findViewById(R.id.selectFile);
		textClearButton = (Button) findViewById(R.id.textClear);
		md5CodingButton = (Button) findViewById(R.id.md5Coding);
		md5ResultView = (TextView) findViewById(R.id.md5Result);

		groupRadio.setOnCheckedChangeListener(this);
		selectFileButton.setOnClickListener(this);
		textClearButton.setOnClickListener(this);
		md5CodingButton.setOnClickListener(this);

		md5ResultView.setOnLongClickListener(new CopyResultListener());
	}

    @Override//按钮点击处理
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.selectFile://选择文件
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.setType("file/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                try {
                    // The chosen file arrives in onActivityResult. If no activity can handle the
                    // intent, the exception is caught and a hint is shown in the result view.
                    startActivityForResult(intent, 100);
                } catch (Exception e) {
                    md5ResultView.setText("请使用re等文件管理器");
                }
                break;
            case R.id.textClear://清除文本框内容
                myTextInput.setText("");
                break;
            case R.id.md5Coding://获取加密后的内容
                md5Util = new MD5Util();
                if (isFile) {//获取文件加密后的内容
                    File file = new File(fileAddressInput.getText().toString());
                    getFileMd5(file);
                } else {//获取文本加密后的内容
                    String textString = myTextInput.getText().toString();
                    // Clears the result first so an empty input leaves no earlier hash on screen
                    // next to the toast.
                    md5ResultView.setText("");
                    if (textString.length() == 0) {
                        Toast.makeText(getApplicationContext(), "请输入需要加密的内容哦！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Text is hashed synchronously here, unlike files, which go through getFileMd5
                    // and a background thread.
                    md5ResultView.setText(md5Util.getMd5ByText(textString));
                }
                break;
        }

    }

    //让文本框的性能呈现变化-- 不可点击
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.fileRadio) {//选择文件被选中
            isFile = true;
            fileAddressInput.setEnabled(true);
            // Enabled buttons get the green text color and disabled ones the grey, paired with
            // setEnabled for each mode.
            selectFileButton.setTextColor(Color.parseColor("#a4c639"));
            selectFileButton.setEnabled(true);
            myTextInput.setEnabled(false);
            textClearButton.setTextColor(Color.parseColor("#e1e1e1"));
            textClearButton.setEnabled(false);
        } else {//输入文本被选中
            isFile = false;
            myTextInput.setEnabled(true);
            textClearButton.setTextColor(Color.parseColor("#a4c639"));
            textClearButton.setEnabled(true);
            fileAddressInput.setEnabled(false);
            selectFileButton.setTextColor(Color.parseColor("#e1e1e1"));
            selectFileButton.setEnabled(false);
        }
    }

    @Override//从系统返回时进行获取文件路径
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When the picker returns no data nothing changes. Otherwise the Uri's path is used
        // directly as a filesystem path, shown in the input and hashed at once.
        if (data != null) {
            Uri filePath = data.getData();
            fileAddressInput.setText(filePath.getPath().toString());
            getFileMd5(new File(filePath.getPath().toString()));
        }
    }

    //修改文件加密后的内容
    private Handler handler = new ResultHandler();
    /**
     * Returns immediately after starting the thread. The hash reaches the result view later
     * through handler, while the dialog covers the wait.
     */
    public void getFileMd5(final File file) {
        md5ResultView.setText("");
        // Set before the thread starts because Md5Thread reads this field when it runs.
        md5Util = new MD5Util();

        View loadAlertView = getLayoutInflater().inflate(R.layout.loading, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(loadAlertView);
        builder.create();
        dialog = builder.show();

        Thread thread = new Md5Thread(file);
        thread.start();
    }

    /**
     * Bound to the UI thread where the activity field was created, so it may update views.
     * Messages whose what is anything other than 1 are ignored.
     */
    class ResultHandler extends Handler {
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    dialog.dismiss();
                    md5ResultView.setText(message.obj.toString());
                    break;
            }
        }
    }

    class CopyResultListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies whatever the result view currently shows, including error text.
            clipboardManager.setText(md5ResultView.getText().toString());
            Toast.makeText(getApplicationContext(), "复制成功", Toast.LENGTH_SHORT).show();
            // Returning true consumes the long press so no other long-click handling runs.
            return true;
        }
    }

    class Md5Thread extends Thread {
        Md5Thread(File file) {
            this.file = file;
        }

        private final File file;

        public void run() {
            // Runs off the UI thread. getMd5ByFile returns error text instead of throwing, so
            // failures also reach the handler and close the dialog.
            String md5ByFile = md5Util.getMd5ByFile(file);
            Message message = new Message();
            // 1 is the only code ResultHandler acts on; obj carries the hash or error text.
            message.what = 1;
            message.obj = md5ByFile;
            handler.sendMessage(message);
        }
    }
}
