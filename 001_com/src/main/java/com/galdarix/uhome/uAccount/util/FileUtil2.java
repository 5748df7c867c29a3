/*
 * Decrypts DES-encrypted streams into files, extracts zip archives from a file or a stream into a
 * directory, and reports external-storage free space and file MD5 hashes. decryptToFile gets its
 * cipher from createDesCipher. unzipFile and unzipStream both go through extractAll, which rejects
 * entries whose canonical path leaves the output directory before creating parent directories and
 * copying data. Decryption and hashing failures are logged and swallowed, while zip failures are
 * thrown to the caller.
 */
package com.galdarix.uhome.uAccount.util;

import android.os.Environment;
import android.os.StatFs;

import com.galdarix.library.common.io.IoUtils;
import com.galdarix.library.common.log.Logger2;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class FileUtil2 {
    public static final String APP_TAG = "uSDK";
    /**
     * Created once at class load and left null if MD5 is unavailable. md5File creates its own
     * digest instead of using this one.
     */
    private static MessageDigest md5Digest; // 获取文件md5

    static {
        try {
            md5Digest = MessageDigest.getInstance("md5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a DES/CBC decryption cipher from the UTF-8 key bytes. The byte length is rounded down
     * to a multiple of 8, with a minimum of 8, and short keys are zero-padded.
     */
    private static Cipher createDesCipher(String key) throws Exception {
        // 默认8个字节
        int length = 8;
        // 如果Key的长度大于等于8，要重新计算key的长度
        byte[] temp = key.getBytes(Charset.forName("UTF-8"));
        if (temp.length >= 8) {
            // For example, a 5-byte key becomes 8 bytes with three trailing zeros, a 13-byte key
            // keeps its first 8 bytes, and a 17-byte key keeps 16.
            length = 8 * (temp.length / 8);
        }
        // 计算后的key就是8或8的倍数个字节
        Logger2.debug("Encrypt key length is :" + length);

        // 分配一个byte[]，长度是8个（或8的倍数个）字节
        byte[] initKey = new byte[length];

        // 把原来的key值复制到byte[]中，缺省填0
        for (int i = 0; i < initKey.length && i < temp.length; i++) {
            initKey[i] = temp[i];
        }

        // 使用修改后的key，产生一个DES的密钥
        SecretKeySpec desKey = new SecretKeySpec(initKey, "DES");

        // 生成DES的Cipher对象
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        // 初始化解密的Cipher
        AlgorithmParameterSpec paramSpec = new IvParameterSpec(initKey, 0, 8);
        // The IV is the first eight bytes of the adjusted key, and the cipher is only ever
        // initialised for decryption.
        cipher.init(Cipher.DECRYPT_MODE, desKey, paramSpec);
        return cipher;
    }

    /**
     * 解密文件
     *
     * @param in 加密的输入流
     * @param key 解密密钥
     * @param descFile 解密后文件
     */
    public static void decryptToFile(InputStream in, final String key, File descFile) {
        // With a null stream nothing is created at descFile.
        if (in == null) {
            Logger2.error("decrypt inputstream is null");
            return;
        }
        CipherInputStream cis = null;
        OutputStream out = null;
        try {
            Cipher cipher = createDesCipher(key);
            cis = new CipherInputStream(in, cipher);
            out = new FileOutputStream(descFile);
            byte[] buffer = new byte[1024];
            int len;

            while ((len = cis.read(buffer)) > 0) {
                out.write(buffer, 0, len);
                out.flush();
            }
            out.close();
            cis.close();
            in.close();
            Logger2.debug("decrypt success");
        } catch (Exception e) {
            Logger2.error("decrypt failed");
            HexUtil.logException(e);
            e.printStackTrace();
        } finally {
            // These closes cover the error path; on success the streams were already closed above.
            IoUtils.closeQuietly(out);
            IoUtils.closeQuietly(cis);
            IoUtils.closeQuietly(in);
        }
    }

    /**
     * Recurses up to the first existing ancestor, then creates directories top-down on the way
     * back. For a/b/c.txt with neither a nor b present, a is made before b.
     */
    private static void ensureParentDir(File zfile) {
        File parent = zfile.getParentFile();
        if (!parent.exists()) {
            ensureParentDir(parent);
            parent.mkdir();
        }
    }

    private static void writeZipEntry(File zfile, ZipInputStream zis) throws Exception {
        BufferedOutputStream dest = new BufferedOutputStream(new FileOutputStream(zfile));
        try {
            int count;
            byte data[] = new byte[1024];
            // ZipInputStream.read returns -1 at the end of the current entry, not the archive, so
            // only this entry's bytes are copied.
            while ((count = zis.read(data, 0, 1024)) != -1) {
                dest.write(data, 0, count);
            }
        } finally {
            dest.close();
        }
        Logger2.debug("Decompress file : " + zfile.getAbsolutePath() + " success");
    }

    public static void unzipFile(File zipfile, File outputDir) throws Exception {
        CheckedInputStream checksum = new CheckedInputStream(new FileInputStream(zipfile), new CRC32());
        ZipInputStream zis = new ZipInputStream(checksum);
        try {
            extractAll(outputDir, zis);
        } finally {
            zis.close();
        }
    }

    /**
     * Closing zis also closes the caller's stream in.
     */
    public static void unzipStream(InputStream in, File outputDir) throws Exception {
        CheckedInputStream checksum = new CheckedInputStream(in, new CRC32());
        ZipInputStream zis = new ZipInputStream(checksum);
        extractAll(outputDir, zis);
        zis.close();
    }

    private static void extractAll(File outputDir, ZipInputStream zis) throws Exception {
        ZipEntry entry;
        String basePath = new File(outputDir.getPath() + File.separator).getCanonicalPath();
        // The trailing separator stops a sibling such as "/out/dir2/x" from passing a prefix test
        // against "/out/dir".
        String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        while ((entry = zis.getNextEntry()) != null) {
            File zfile = new File(outputDir.getPath() + File.separator + entry.getName());
            String entryPath = zfile.getCanonicalPath();
            // For example, with outputDir "/data/out", an entry named "../x.txt" resolves to
            // "/data/x.txt" and fails the test. The IOException stops extraction, and entries
            // already written stay on disk.
            if (!entryPath.equals(basePath) && !entryPath.startsWith(basePrefix)) {
                throw new IOException("Zip entry is outside of the output directory: " + entry.getName());
            }
            ensureParentDir(zfile);
            if (entry.isDirectory()) {
                zfile.mkdirs();
            } else {
                writeZipEntry(zfile, zis);
            }
            zis.closeEntry();
        }
    }

    /**
     * 获取外置sd卡剩余空间
     */
    public static float getSdcardFreeMb() {
        try {
            String sdcard_path = Environment.getExternalStorageDirectory().getPath();
            StatFs statFs = new StatFs(sdcard_path);
            return statFsFreeMb(statFs);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    private static float statFsFreeMb(StatFs statFs) {
        if (statFs != null) {
            // Dividing the block size by 1024f*1024 keeps the arithmetic in float. A 4096-byte
            // block is 0.00390625 MB, so 1,000,000 free blocks give 3906.25 MB.
            return ((float) statFs.getAvailableBlocks()) * (statFs.getBlockSize() / (1024f * 1024));
        }
        return 0;
    }

    /**
     * 获取文件md5
     */
    public static String md5File(File file) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            MessageDigest digest = MessageDigest.getInstance("md5");
            byte[] buffer = new byte[8192];
            int length = -1;
            while ((length = in.read(buffer)) != -1) {
                digest.update(buffer, 0, length);
            }
            return HexUtil.toHex(digest.digest()).toLowerCase();
        } catch (Exception e) {
            Logger2.error("md5 file %s failed:%s", file.getAbsolutePath(), e.getMessage());
        } finally {
            IoUtils.closeQuietly(in);
        }
        return null;
    }
}
