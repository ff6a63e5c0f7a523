/*
 * An EventBean carrying a tag and a message string.
 */
package unnamed;

/**
 * 加载失败的上报内容
 */
public class ErrorReport extends EventBean {
    public String tag;
    public String message;
}
