package bytebuddy.model;

import net.bytebuddy.description.annotation.AnnotationSource;

/**
 * 描述一个带名称、修饰符、声明类型和注解的元素。
 */
public interface Descriptor extends Named.Described, Modifiable, DeclaringTypeHolder, AnnotationSource {
    /**
     * 功能：返回该元素的描述符。
     */
    String getDescriptor();

    /**
     * Builder：描述符的内部接口。
     *
     * @param <T> 自身类型，用于方法链。
     * @param <S> 相关的描述类型。
     */
    interface Builder<T extends Builder<?, S>, S> {
        /**
         * @return 自身类型的实例。
         */
        T build();
    }
}
