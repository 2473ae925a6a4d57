/*
 * Gives models a modifier bit set. The Base class answers interface, static and varargs queries by
 * testing ASM Opcodes flags against that set.
 */
package bytebuddy.model;

import net.bytebuddy.jar.asm.Opcodes;

/**
 * 带修饰符的模型。
 */
public interface Modifiable {

    /**
     * 功能：返回该模型的修饰符位图。
     */
    int getModifiers();

    /**
     * 基类，提供按修饰符位判断的公用逻辑。
     */
    abstract class Base implements Modifiable {
        public boolean isInterface() {
            return hasModifiers(Opcodes.ACC_INTERFACE);
        }

        public boolean isStatic() {
            return hasModifiers(Opcodes.ACC_STATIC);
        }

        public boolean isVarArgs() {
            return hasModifiers(Opcodes.ACC_VARARGS);
        }

        /**
         * 功能：判断修饰符是否包含 mask 的所有位。
         */
        public final boolean hasModifiers(int mask) {
            // Every bit of the mask must be present, not just one. For a mask of 0x0009 and
            // modifiers of 0x0008, the result is false.
            return (getModifiers() & mask) == mask;
        }
    }
}
