/*
 * Checks MD5Util's text and file hashing against fixed 32-character uppercase hex digests, and
 * shows that file errors come back as the returned string rather than as a thrown exception.
 */
package com.brirador.md5test;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MD5UtilTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void textIsHashedAsUtf8() {
        // The expected digest is of the UTF-8 bytes of the two characters, so hashing them in
        // another charset would give a different value.
        assertEquals("A7BAC2239FCDCB3A067903D8077C4A07", MD5Util.getMd5ByText("中文"));
    }

    @Test
    public void fileHashKeepsLeadingZeros() throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), "jk8ssl".getBytes(StandardCharsets.UTF_8));
        // This digest starts with eight zero digits, so any hex conversion that drops leading
        // zeros would return a string shorter than 32 characters and fail here.
        assertEquals("0000000018E6137AC2CAAB16074784A6", new MD5Util().getMd5ByFile(file));
    }

    @Test
    public void unreadableFileGivesDefaultMessageOrExceptionText() throws Exception {
        MD5Util md5Util = new MD5Util();
        // A file that does not exist gives this fixed message instead of a digest.
        assertEquals("文件路径错误,请尝试换RE或者其他文件管理器选择文件", md5Util.getMd5ByFile(new File(folder.getRoot(), "missing")));

        // A file over 2 GiB can't be mapped at once: the exception's own text is returned.
        File large = folder.newFile();
        try (RandomAccessFile file = new RandomAccessFile(large, "rw")) {
            // 1L << 31 is 2,147,483,648 bytes, exactly one byte more than Integer.MAX_VALUE.
            file.setLength(1L << 31);
        }
        assertEquals("java.lang.IllegalArgumentException: Size exceeds Integer.MAX_VALUE", md5Util.getMd5ByFile(large));
    }
}
