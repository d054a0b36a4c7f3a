package images;

/**
 * 工具栏按钮图片（base64 PNG）：关闭，后退、前进、停止（可用/不可用）。
 * 原图缺失，这里是空白占位图。
 */
public class ImageData {

    private static final String BLANK = "iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAYAAACp8Z5+AAAAEklEQVR4nGP4//8/AzJmIF0AAHImL9GngmS7AAAAAElFTkSuQmCC";

    public static String closePngBase64() {
        return BLANK;
    }

    public static String backPngBase64() {
        return BLANK;
    }

    public static String backDisabledPngBase64() {
        return BLANK;
    }

    public static String forwardPngBase64() {
        return BLANK;
    }

    public static String forwardDisabledPngBase64() {
        return BLANK;
    }

    public static String stopPngBase64() {
        return BLANK;
    }

    public static String stopDisabledPngBase64() {
        return BLANK;
    }
}
