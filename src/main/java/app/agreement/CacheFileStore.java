package app.agreement;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.lorriria.nt.ability.plugin.storage.FileBean;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CacheFileStore {

    private static File createVideoFile(Context context) throws Exception {
        boolean result = false;
        File file = null;
        int num = 0;
        while (!result) {
            file = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS), getFilePrefix(context) + num + ".mp4");
            result = file.createNewFile();
            num++;
        }
        return file;
    }

    private static String decrypt(String encrypt) {
        String result;
        try {
            // 构造密钥
            byte[] bytes_key = "AES_KEY_16_BYTES".getBytes("UTF-8");
            SecretKeySpec key = new SecretKeySpec(bytes_key, "AES");

            // 解密
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

            IvParameterSpec iv = new IvParameterSpec("1234567890123456".getBytes());
            cipher.init(Cipher.DECRYPT_MODE, key, iv);

            byte[] decoded_str = Base64.decode(encrypt, Base64.DEFAULT);
            byte[] decrypted = cipher.doFinal(decoded_str);

            result = new String(decrypted, "utf-8");

        } catch (Exception e) {
            return null;
        }

        return result;
    }

    private static String encrypt(String str) throws Exception {
        // 创建密钥
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

        byte[] bytes_key = "AES_KEY_16_BYTES".getBytes();
        SecretKeySpec key = new SecretKeySpec(bytes_key, "AES");
        IvParameterSpec iv = new IvParameterSpec("1234567890123456".getBytes());

        // 初始化为加密模式的密码器
        cipher.init(Cipher.ENCRYPT_MODE, key, iv);

        // 加密
        byte[] result_byte = cipher.doFinal(str.getBytes("UTF-8"));

        return Base64.encodeToString(result_byte, Base64.DEFAULT);
    }

    private static String getDefaultFileName(Context context) {
        return getFilePrefix(context) + 0 + ".mp4";
    }

    public static boolean initStorageFile(Context context) throws Exception {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            File file;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // 检查是否有可用的可写入文件
                file = getWritableFile(context);

                // 如果找不到可用的可写入文件，则使用默认文件名
                if (file == null) {
                    String filename = getDefaultFileName(context);
                    file = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DOWNLOADS), filename);
                }
            } else {

                String filename = getDefaultFileName(context);
                file = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS), filename);
            }

            StringBuilder sb = new StringBuilder();
            if (file.exists()) {
                FileReader reader = new FileReader(file);
                reader.close();
            } else {
                File parent = file.getParentFile();
                if (!parent.exists()) {
                    parent.mkdirs();
                }
            }


            FileWriter fw = new FileWriter(file);
            try {
                fw.write(sb.toString());
                fw.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                fw.close();
            }
            return true;
        }

        return false;
    }

    public static ArrayList<FileBean> listFileBeans(Context context, String packageName) throws Exception {
        ArrayList<FileBean> list = new ArrayList<>();

        File file;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // 检查是否有可用的可写入文件
            file = getWritableFile(context);
        } else {
            String filename = getDefaultFileName(context);
            file = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS), filename);
        }

        if (file == null || !file.exists()) {
            return list;
        }
        FileReader reader = new FileReader(file);
        BufferedReader br = new BufferedReader(reader);
        String line = "";
        while (true) {
            String now = br.readLine();
            if (now == null) {
                break;
            }
            line += now;
        }
        br.close();

        if (line != null) {
            String decrypted = decrypt(line);
            String[] lines = decrypted == null ? new String[0] : decrypted.split("&&");
            if (lines.length > 0) {
                for (int i = 0; i < lines.length; i++) {
                    String[] ins = lines[i].split("[|]");
                    if (ins.length == 2) {
                        if (ins[0] != null && ins[0].equals(packageName)) {
                            list.add(new FileBean(ins[0], ins[1]));
                        }
                    }
                }
            }
        }


        return list;
    }

    private static String getFilePrefix(Context context) {
        String packageName = context.getPackageName();
        packageName = packageName.replace("com.", "modo.");
        packageName = packageName.replace("con.", "modo.");
        packageName = packageName.replace(".", "");

        return packageName + "_";
    }

    public static List<File> filterFilesByPrefix(Context context, File directory) {
        List<File> list = sortedFiles(directory);
        List<File> newList = new ArrayList<>();
        for (File _file : list) {
            if (_file.getName().contains(getFilePrefix(context))) {
                newList.add(_file);
            }
        }

        return newList;
    }

    public static List<File> sortedFiles(File file) {
        File[] files = file.listFiles();
        List<File> fileList;
        if (files != null) {
            fileList = Arrays.asList(files);
            Collections.sort(fileList, (file1, file2) -> {
                if (file1.isDirectory() && file2.isFile()) {
                    return -1;
                } else if (file1.isFile() && file2.isDirectory()) {
                    return 1;
                } else {
                    return file1.getName().compareTo(file2.getName());
                }
            });
        } else {
            fileList = new ArrayList<>();
        }

        return fileList;
    }

    private static File getWritableFile(Context context) {
        // 检查是否有可用的可写入文件
        List<File> fileList = filterFilesByPrefix(context, Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS));

        if (fileList.size() <= 0) {
            return null;
        }

        File file = fileList.get(fileList.size() - 1);
        if (file.canWrite()) {
            return file;
        } else {
            try {
                // 创建一个新文件，用于存储加密数据
                File newFile = createVideoFile(context);

                FileReader reader = new FileReader(file);
                BufferedReader br = new BufferedReader(reader);
                String now = "";
                String line = "";
                while (true) {
                    line = br.readLine();
                    if (line == null) {
                        break;
                    }
                    now += line;
                }
                br.close();

                FileWriter fw = new FileWriter(newFile);
                fw.write(now);
                fw.flush();
                fw.close();

                return newFile;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return file;
    }

    public static boolean removeEntry(Context context, String packageName) throws Exception {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            File file;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // 检查是否有可用的可写入文件
                file = getWritableFile(context);

                // 如果找不到可用的可写入文件，则使用默认文件名
                if (file == null) {
                    String filename = getDefaultFileName(context);
                    file = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DOWNLOADS), filename);
                }
            } else {

                String filename = getDefaultFileName(context);
                file = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS), filename);
            }

            if (TextUtils.isEmpty(packageName)) {
                return false;
            }

            StringBuilder sb = new StringBuilder();
            if (file.exists()) {
                FileReader reader = new FileReader(file);
                BufferedReader br = new BufferedReader(reader);
                String line = "";
                while (true) {
                    String now = br.readLine();
                    if (now == null) {
                        break;
                    }
                    line += now;
                }
                br.close();

                if (line != null) {
                    String decrypted = decrypt(line);
                    String[] lines = decrypted == null ? new String[0] : decrypted.split("&&");
                    if (lines.length > 0) {
                        for (int i = 0; i < lines.length; i++) {
                            if (!TextUtils.isEmpty(lines[i]) && !lines[i].startsWith(packageName + "|")) {
                                sb.append(lines[i]);
                                sb.append("&&");
                            }
                        }
                    }
                }
            } else {
                File parent = file.getParentFile();
                if (!parent.exists()) {
                    parent.mkdirs();
                }
            }


            FileWriter fw = new FileWriter(file);
            try {
                fw.write(encrypt(sb.toString()));
                fw.flush();
            } finally {
                fw.close();
            }
            return true;
        }

        return false;
    }

    public static boolean putEntry(Context context, String packageName, String path) throws Exception {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            File file;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // 检查是否有可用的可写入文件
                file = getWritableFile(context);

                // 如果找不到可用的可写入文件，则使用默认文件名
                if (file == null) {
                    String filename = getDefaultFileName(context);
                    file = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DOWNLOADS), filename);
                }
            } else {

                String filename = getDefaultFileName(context);
                file = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS), filename);
            }

            if (TextUtils.isEmpty(packageName)) {
                return false;
            }

            String fullName = packageName + "|" + (path == null ? "" : path);

            StringBuilder sb = new StringBuilder();
            if (file.exists()) {
                FileReader reader = new FileReader(file);
                BufferedReader br = new BufferedReader(reader);
                String line = "";
                while (true) {
                    String now = br.readLine();
                    if (now == null) {
                        break;
                    }
                    line += now;
                }
                br.close();

                if (line != null) {
                    String decrypted = decrypt(line);
                    String[] lines = decrypted == null ? new String[0] : decrypted.split("&&");
                    if (lines.length > 0) {
                        for (int i = 0; i < lines.length; i++) {
                            if (lines[i] != null && !lines[i].startsWith(packageName + "|")) {
                                sb.append(lines[i]);
                                sb.append("&&");
                            }
                        }
                    }
                }
            } else {
                File parent = file.getParentFile();
                if (!parent.exists()) {
                    parent.mkdirs();
                }
            }

            sb.append(fullName);

            FileWriter fw = new FileWriter(file);
            try {
                fw.write(encrypt(sb.toString()));
                fw.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                fw.close();
            }
            return true;
        }

        return false;
    }


}
