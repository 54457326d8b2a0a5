/*
 * Each holder gets one DefaultSource when it is created; Source declares no methods.
 */
package app.filter.source;

/**
 * 滤镜的Source类型容器类
 *
 */
public class SourceHolder {

    public final Source source = new DefaultSource();

    public interface Source {
    }

}
