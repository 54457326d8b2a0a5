package app.filter.source;

/**
 * 默认的Source类
 *
 */
public class DefaultSource implements SourceHolder.Source {

}
