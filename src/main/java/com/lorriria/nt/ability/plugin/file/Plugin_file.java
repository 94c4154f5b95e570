/*
 * Declares the file plugin: its name, its API names, the adapter it expects, and the option and
 * result types passed between callers and PluginAdapter_file_default. onBoot adds the app's cache
 * directory to the boot info before handing over to the base class. Callers fill each Opt_ class
 * and the adapter builds each Result_ class. The field comments describe what callers may send and
 * get back.
 */
package com.lorriria.nt.ability.plugin.file;

import android.app.Activity;

import app.agreement.FileUtil;

import com.lorriria.core.Callback;
import com.lorriria.nt.ability.Plugin;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 文件管理相关API
 */
public class Plugin_file extends Plugin<Plugin_file.Config>{

    /**
     * Empty, so the plugin takes no configuration fields.
     */
    public static class Config{
    }

    public Plugin_file(){
        name = "file";
        version = "1.0.0";

        // The same ten names that PluginAdapter_file_default registers.
        apiList.add("download");
        apiList.add("getInfo");
        apiList.add("getList");
        apiList.add("getTree");
        apiList.add("remove");
        apiList.add("write");
        apiList.add("unzip");
        apiList.add("move");
        apiList.add("rename");
        apiList.add("resolvePath");

        // The adapter is named by its simple class name.
        expectedAdapters.add("PluginAdapter_file_default");
    }

    @Override
    protected void onBoot(Activity activity, Info info, Callback<Info> cb){
        String cacheDir = activity.getApplicationContext().getCacheDir().getAbsolutePath();
        // Double-brace initialisation builds an anonymous HashMap subclass with the single key
        // cacheDir. It replaces whatever info.data held before.
        info.data = new HashMap<String, String>(){{
            put("cacheDir", cacheDir);
        }};
        // Called after info.data is set, so the base boot step receives the cache directory.
        super.onBoot(activity, info, cb);
    }

    /**
     * 下载文件
     */
    static public class Opt_download{
        /**
         * 下载URL
         */
        public String url;
        /**
         * 本地目标路径
         */
        public String path;
        /**
         * 超时时间配置，超过阈值则视为下载超时
         */
        public Integer connectTimeout;
        /**
         * 跳过已存在的文件。
         */
        public boolean checkExists;
        /**
         * 断点恢复模式下载，开启之后将支持断点续传。
         */
        public boolean resumeMode;
        /**
         * 重命名模式下载，开启之后将自动写入到临时文件，全部下载完成之后再重命名到目标路径。
         */
        public boolean renameMode;
    }
    /**
     * Built by the adapter only when the download succeeds. realPath is the canonical local path,
     * and responseCode comes from FileUtil's download result.
     */
    static public class Result_download{
        /**
         * 保存到本地的真实路径
         */
        public String realPath;
        /**
         * 响应code
         */
        public int responseCode;

        public Result_download(String realPath, int code){
            this.realPath = realPath;
            this.responseCode = code;
        }
    }

    /**
     * 获取指定路径的文件信息。
     */
    static public class Opt_getInfo{
        /**
         * 目标路径
         */
        public String path;
        /**
         * 编码方式。可选值：
         * - base64
         * - utf-8
         */
        public String encoding;
        /**
         * 同时也返回base64格式的文件内容。默认为 false。
         */
        public boolean withBase64Content;
        /**
         * 同时也返回示意下载大小，默认为false。如果为true，则顺带加载并返回downloadSize字段。
         */
        public boolean withDownloadSize;
    }
    static public class Result_getInfo{
        /**
         * 是否为文件
         */
        public boolean isFile;
        /**
         * 真实路径
         */
        public String realPath;
        /**
         * - 当encoding为base64时，表示base64格式的文件内容；
         * - 当encoding为utf-8且withBase64Content为false时，表示字符串格式的文件内容；
         * - 其他情况下为空值。
         */
        public String data;
        /**
         * 仅当withBase64Content为true且encoding不为base64时，返回base64格式的内容
         */
        public String base64;
        /**
         * 文件大小
         */
        public Long size;
        /**
         * 文件下载大小
         */
        public Long downloadSize;

        public Result_getInfo(boolean isFile, String realPath){
            this.isFile = isFile;
            this.realPath = realPath;
        }
    }

    /**
     删除指定文件或者目录。
     */
    static public class Opt_remove{
        /**
         * 删除的多个路径
         */
        public ArrayList<String> pathList;
    }
    /**
     * failedList stays null when every path was deleted or none was given.
     */
    static public class Result_remove{
        /**
         * 删除失败的多个路径
         */
        public ArrayList<String> failedList;
    }

    /**
     写入文件。
     */
    static public class Opt_write{
        /**
         * 目标文件路径
         */
        public String file;
        /**
         * 文件内容，编码由encoding决定
         */
        public String data;
        /**
         * 编码方式，为空时使用base64字段的内容。可选值：base64、utf-8
         */
        public String encoding;
        /**
         * base64格式的内容
         */
        public String base64;
    }
    /**
     * realPath is the canonical path, computed before the bytes were written.
     */
    static public class Result_write{
        /**
         * 保存到本地的真实路径
         */
        public String realPath;

        public Result_write(String realPath){
            this.realPath = realPath;
        }
    }

    /**
     获取指定目录下的文件和目录。
     */
    static public class Opt_getList{
        /**
         * 目录路径
         */
        public String path;
    }
    /**
     * list can be null when the path is not a listable directory.
     */
    static public class Result_getList{
        /**
         * 成功调用后显示文件的字符串数组列表
         */
        public String[] list;

        public Result_getList(String[] list){
            this.list = list;
        }
    }

    /**
     获取指定目录下的文件和目录。
     */
    static public class Opt_getTree{
        /**
         * 目录路径
         */
        public String path;
    }
    /**
     * dir is null for asset paths and otherwise the parent directory of the requested path.
     */
    static public class Result_getTree{
        /**
         * 父目录的绝对路径，asset路径时为空
         */
        public String dir;
        /**
         * 文件树
         */
        public FileUtil.FileTree node;

        public Result_getTree(String dir, FileUtil.FileTree tree){
            this.dir = dir;
            this.node = tree;
        }
    }

    /**
     移动文件。
     */
    static public class Opt_move{
        /**
         * 被操作的文件路径
         */
        public String path;
        /**
         * 操作目标路径
         */
        public String dstPath;
        /**
         * 是否删除复制完成之后的源文件。
         */
        public boolean delSrc;
        /**
         * 内存方式。
         * - false：流复制，通用操作，不耗内存
         * - true：内存复制，实现简单，但是拷贝过程中浪费一份内存。
         */
        public boolean memoryMode;
    }
    /**
     * status is package-private; the adapter sets it to 1 on success and does not build this class
     * on failure.
     */
    static public class Result_move{
        Integer status;

        public Result_move(Integer status){
            this.status = status;
        }
    }

    /**
     重命名文件。
     */
    static public class Opt_rename{
        /**
         * 被操作的文件路径
         */
        public String path;
        /**
         * 操作目标路径
         */
        public String dstPath;
    }
    /**
     * As with Result_move, status is 1 on success, and failures go through fail instead.
     */
    static public class Result_rename{
        Integer status;

        public Result_rename(Integer status){
            this.status = status;
        }
    }

    /**
     * 路径解析。
     */
    static public class Opt_resolvePath{
        /**
         * 操作目标路径
         */
        public String path;
    }
    /**
     * path holds FileUtil.resolvePath's output exactly as returned.
     */
    static public class Result_resolvePath{
        public String path;

        public Result_resolvePath(String path){
            this.path = path;
        }
    }

    /**
     * 解压文件。
     */
    static public class Opt_unzip{
        /**
         * 需要解压的文件路径
         */
        public String file;
        /**
         * 解压到的目录的路径
         */
        public String dir;
    }
    /**
     * failedList is whatever list FileUtil.unzip returned.
     */
    static public class Result_unzip{
        /**
         * 解压失败的文件列表
         */
        public ArrayList<String> failedList;

        public Result_unzip(ArrayList<String> ferr){
            this.failedList = ferr;
        }
    }
}
