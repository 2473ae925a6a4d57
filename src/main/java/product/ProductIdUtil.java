package product;

/**
 * Product ids of the supported tablets (vendor 0x28BD) and the values the USB reader uses for them.
 */
public final class ProductIdUtil {

    /**
     * Product ids accepted by isCustomPass.
     */
    public static final int[] PRODUCT_IDS = {0x0901, 0x0902};

    /**
     * Read into DeviceData.isDeviceType; false selects the standard layouts.
     */
    public static boolean DEVICE_TYPE = false;

    /**
     * Status given to the connect-status listener for a supported tablet: 2 is USB.
     */
    public static int CONNECT_STATUS = 2;

    /**
     * Third byte of the start command 02 B0 xx (INIT_COMMAND_G of the pen protocol).
     */
    public static byte COMM = 0x04;

    public static boolean isCustomPass(int pid) {
        for (int id : PRODUCT_IDS) {
            if (id == pid) {
                return true;
            }
        }
        return false;
    }
}
