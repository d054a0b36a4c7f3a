package images;

/**
 * 工具栏按钮图片（base64 PNG）：1 关闭，2/3 后退，4/5 前进，6/7 停止（可用/不可用）。
 * 原图缺失，这里是空白占位图。
 */
public class ImageData {

    private static final String BLANK = "iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAYAAACp8Z5+AAAAEklEQVR4nGP4//8/AzJmIF0AAHImL9GngmS7AAAAAElFTkSuQmCC";

    public static String firstPngBase64() {
        return BLANK;
    }

    public static String secondPngBase64() {
        return BLANK;
    }

    public static String thirdPngBase64() {
        return BLANK;
    }

    public static String fourthPngBase64() {
        return BLANK;
    }

    public static String fifthPngBase64() {
        return BLANK;
    }

    public static String sixthPngBase64() {
        return BLANK;
    }

    public static String seventhPngBase64() {
        return BLANK;
    }
}
