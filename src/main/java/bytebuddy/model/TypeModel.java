package bytebuddy.model;

import net.bytebuddy.description.type.TypeDefinition;
import net.bytebuddy.description.type.TypeDescription;

/**
 * The model of one type, read from byte-buddy's description of it.
 */
public class TypeModel extends TypeDefinable.Base {

    public final TypeDescription.Generic type;

    public TypeModel(TypeDescription.Generic type) {
        this.type = type;
    }

    @Override
    public int getModifiers() {
        return type.getModifiers();
    }

    @Override
    public TypeDescription.Generic getTypeDefinition() {
        return type;
    }

    /**
     * A symbolic type variable is only a name, not yet bound to its declaration.
     */
    @Override
    public boolean isResolved() {
        return type.getSort() != TypeDefinition.Sort.VARIABLE_SYMBOLIC;
    }

    @Override
    public <T> T accept(TypeVisitor<T> visitor) {
        return visitor.visitType(type.asErasure());
    }
}
