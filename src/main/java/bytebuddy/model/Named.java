package bytebuddy.model;

/**
 * 已命名元素。
 */
public interface Named {
    /**
     * 功能：返回名称字符串。
     */
    String getSourceName();

    /**
     * 可带标记的已命名元素。
     */
    interface Flagged extends Named {
        /**
         * 功能：是否已被标记。
         */
        boolean isFlagged();
    }

    /**
     * Described：已命名成员的访问类型。
     */
    interface Described extends Named {
        /**
         * 功能：返回成员的名称。
         */
        String getName();

        /**
         * 功能：返回描述名称的字符串。
         */
        String getDescriptorName();
    }
}
