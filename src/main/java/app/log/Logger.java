package app.log;

/**
 * 应用日志接口，统一日志输出封装。
 */
public interface Logger {

    /**
     * 输出信息级别日志
     *
     * @param tag 日志标签
     * @param msg 日志内容
     */
    void i(String tag, String msg);

    /**
     * 输出警告级别日志
     *
     * @param tag 日志标签
     * @param msg 日志内容
     */
    void w(String tag, String msg);
}
