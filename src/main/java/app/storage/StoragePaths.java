package app.storage;

import app.context.ContextHolder;
import app.util.PathUtil;

import java.io.File;

/**
 * 存储路径配置模块
 * <p>
 * 统一存储相关的内部存储与动态链接库路径。
 */
public abstract class StoragePaths {

    /**
     * 内部存储目录
     */
    public static final String dirPath = PathUtil.getDirPath(ContextHolder.getContext()) + File.separator;

    /**
     * 动态链接库路径
     */
    public static final String libPath = PathUtil.getDirPath(ContextHolder.getContext()) + File.separator + "libVdr.so";
}
