/*
 * Checks QrCodeWriter: "hello" must encode into a 100 by 100 matrix whose dark modules form a
 * centred square. Empty text, or a format other than QR_CODE, must throw IllegalArgumentException.
 */
package c.d.d.n;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;

import org.junit.Test;

public class QrCodeWriterTest {

    @Test
    public void encodesScaledAndCentred() throws Exception {
        BitMatrix matrix = new QrCodeWriter().encode("hello", BarcodeFormat.QR_CODE, 100, 100);

        // The matrix takes the asked size; getEnclosingRectangle below answers left, top, width
        // and height of the set bits, so the quiet margin is not part of the rectangle.
        assertEquals(100, matrix.getWidth());
        assertEquals(100, matrix.getHeight());
        // A 21-module code with a 4-module margin on each side is scaled by 3 and centred: 18 + 63 + 19.
        assertArrayEquals(new int[]{18, 18, 63, 63}, matrix.getEnclosingRectangle());
    }

    @Test
    public void refusesEmptyTextAndOtherFormats() {
        QrCodeWriter writer = new QrCodeWriter();
        assertThrows(IllegalArgumentException.class, () -> writer.encode("", BarcodeFormat.QR_CODE, 100, 100));
        assertThrows(IllegalArgumentException.class, () -> writer.encode("hello", BarcodeFormat.EAN_13, 100, 100));
    }
}
