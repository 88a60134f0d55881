/*
 * Renders a string as a QR code bit matrix with the ZXing encoder, scaled and centred in the
 * requested size. The four-argument encode passes no hints to the full one. The full encode checks
 * its input, reads the error-correction level and quiet-zone width from the hints and encodes the
 * modules. It then draws each dark module as a square whose side is a whole-number scale.
 */
package c.d.d.n;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;

import java.util.Map;

public final class QrCodeWriter implements Writer {
    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) throws WriterException {
        return encode(contents, format, width, height, null);
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) throws WriterException {
        // Empty contents and any format other than QR_CODE are rejected with
        // IllegalArgumentException; null contents throw NullPointerException at isEmpty.
        if (contents.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        } else if (format == BarcodeFormat.QR_CODE) {
            // Zero is allowed and yields the smallest size, the code plus its quiet zone.
            if (width < 0 || height < 0) {
                throw new IllegalArgumentException("Requested dimensions are too small: " + width + 'x' + height);
            }
            // The defaults are level L and a quiet zone of 4 modules per side. Hints replace them,
            // and a value whose text is not a level name or an integer throws.
            ErrorCorrectionLevel errorCorrectionLevel = ErrorCorrectionLevel.L;
            int quietZone = 4;
            if (hints != null) {
                if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
                    errorCorrectionLevel = ErrorCorrectionLevel.valueOf(hints.get(EncodeHintType.ERROR_CORRECTION).toString());
                }
                if (hints.containsKey(EncodeHintType.MARGIN)) {
                    quietZone = Integer.parseInt(hints.get(EncodeHintType.MARGIN).toString());
                }
            }
            ByteMatrix code = Encoder.encode(contents, errorCorrectionLevel, hints).getMatrix();
            if (code != null) {
                int inputWidth = code.getWidth();
                int inputHeight = code.getHeight();
                // The quiet zone is counted once for each side.
                int totalMargin = quietZone << 1;
                int fullWidth = totalMargin + inputWidth;
                int fullHeight = totalMargin + inputHeight;
                int outputWidth = Math.max(width, fullWidth);
                int outputHeight = Math.max(height, fullHeight);
                // This is the largest whole scale that fits both axes. Example: a 21-module code
                // with zone 4 is 29 wide, and at 100 by 100 the scale is 100 / 29 = 3 with left
                // padding (100 − 63) / 2 = 18. With width 0 the output is 29 wide at scale 1, and
                // the padding of 4 equals the quiet zone.
                int multiple = Math.min(outputWidth / fullWidth, outputHeight / fullHeight);
                // Padding is taken from the code width rather than the full width, so any space
                // the scale leaves over is split evenly and absorbs the quiet zone.
                int leftPadding = (outputWidth - (inputWidth * multiple)) / 2;
                int topPadding = (outputHeight - (inputHeight * multiple)) / 2;
                BitMatrix output = new BitMatrix(outputWidth, outputHeight);
                int inputY = 0;
                int outputY = topPadding;
                while (inputY < inputHeight) {
                    int inputX = 0;
                    int outputX = leftPadding;
                    while (inputX < inputWidth) {
                        // A value of 1 marks a dark module, drawn as a block of multiple by
                        // multiple pixels; all other cells stay unset.
                        if (code.get(inputX, inputY) == 1) {
                            output.setRegion(outputX, outputY, multiple, multiple);
                        }
                        inputX++;
                        outputX += multiple;
                    }
                    inputY++;
                    outputY += multiple;
                }
                return output;
            }
            // Reached only when the encoder returns no matrix.
            throw new IllegalStateException();
        } else {
            throw new IllegalArgumentException("Can only encode QR_CODE, but got " + format);
        }
    }
}
