package bytebuddy.model;

import net.bytebuddy.description.method.MethodDescription;
import net.bytebuddy.description.type.TypeDescription;

/**
 * 带类型定义、可被访问者访问的模型。
 */
public interface TypeDefinable extends Modifiable {
    /**
     * 功能：返回本模型的类型定义。
     */
    TypeDescription.Generic getTypeDefinition();

    /**
     * 功能：是否已解析。
     */
    boolean isResolved();

    /**
     * 功能：接受访问者并返回其结果。
     */
    <T> T accept(TypeVisitor<T> visitor);

    /**
     * Base implementation of a model.
     */
    abstract class Base extends Modifiable.Base implements TypeDefinable {
    }

    /**
     * Visitor类型接口。
     *
     * @param <T> visitor的返回类型。
     */
    interface TypeVisitor<T> {
        /**
         * 功能：访问类型描述。
         */
        T visitType(TypeDescription typeDescription);

        /**
         * 功能：访问方法描述。
         */
        T visitMethod(MethodDescription methodDescription);
    }
}
