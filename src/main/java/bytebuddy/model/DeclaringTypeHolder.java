package bytebuddy.model;

import net.bytebuddy.description.type.TypeDefinition;

/**
 * 持有声明外层类型的契约。
 */
public interface DeclaringTypeHolder {

    /**
     * 功能：返回声明外层类型。
     */
    TypeDefinition getDeclaringType();
}
