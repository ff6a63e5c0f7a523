/*
 * Three distinct int request codes shared through an interface.
 */
package unnamed;

public interface RequestCodes {

    int REQUEST_CODE_FIRST = 0x27_76;

    int REQUEST_CODE_SECOND = 0x27_91;

    int REQUEST_CODE_THIRD = 0x27_77;

}
