package com.dalvevan.cleaner.fast.power;

/**
 * 不关注当前是否有内容填充，因为这些内容的通告或者提醒，不管如何，都是需要有的。只是按照一定的数据量做展示的限制。
 */
public interface UnconditionalContent extends Content {

    /**
     * isValid is asked only after a content passes its probability roll.
     */
    boolean isValid();
}
