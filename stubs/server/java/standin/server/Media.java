// Stand-in for the app's server: the media it makes and reads - PNG pictures for seed avatars,
// covers and moment images, the image-code PNG with its digits drawn, group QR codes (zxing core),
// voice clips (WAV), thumbnails of uploads, and multipart upload bodies.
package standin.server;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import javax.imageio.ImageIO;

final class Media {
    private Media() {}

    static byte[] png(BufferedImage img) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A seed picture: square avatars/logos/group pictures, wide otherwise; one dark colour that follows the name, so white text on it reads. */
    static byte[] seedPicture(String name) {
        boolean square = name.startsWith("avatar") || name.startsWith("logo") || name.startsWith("group") || name.startsWith("app");
        int w = square ? 160 : 640, h = square ? 160 : 400, rgb = 0x202020 | (name.hashCode() & 0x5f5f5f);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) img.setRGB(x, y, rgb);
        return png(img);
    }

    /** 3x5 dot patterns of the digits 0-9, one row per 3 bits. */
    private static final int[][] DIGITS = {
            {7, 5, 5, 5, 7}, {2, 6, 2, 2, 7}, {7, 1, 7, 4, 7}, {7, 1, 7, 1, 7}, {5, 5, 7, 1, 1},
            {7, 4, 7, 1, 7}, {7, 4, 7, 5, 7}, {7, 1, 2, 2, 2}, {7, 5, 7, 5, 7}, {7, 5, 7, 1, 7}};

    /** The image code: its digits drawn large on a light background with a few noise lines. */
    static byte[] codeImage(String digits) {
        int cell = 6, w = 24 + digits.length() * 4 * cell, h = 5 * cell + 18;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Random rnd = new Random(digits.hashCode());
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) img.setRGB(x, y, 0xf2f2e6);
        for (int i = 0; i < digits.length(); i++) {
            int[] rows = DIGITS[digits.charAt(i) - '0'];
            int ox = 12 + i * 4 * cell, oy = 6 + rnd.nextInt(7), color = 0x204080 + rnd.nextInt(0x404040);
            for (int r = 0; r < 5; r++)
                for (int c = 0; c < 3; c++)
                    if ((rows[r] >> (2 - c) & 1) == 1)
                        for (int y = 0; y < cell; y++) for (int x = 0; x < cell; x++) img.setRGB(ox + c * cell + x, oy + r * cell + y, color);
        }
        for (int l = 0; l < 3; l++) {
            int y0 = rnd.nextInt(h), y1 = rnd.nextInt(h);
            for (int x = 0; x < w; x++) img.setRGB(x, Math.min(h - 1, Math.max(0, y0 + (y1 - y0) * x / w)), 0x999999);
        }
        return png(img);
    }

    static byte[] qr(String text, int size) {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size,
                    Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < m.getHeight(); y++) for (int x = 0; x < m.getWidth(); x++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xffffff);
            return png(img);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A voice clip: 8 kHz 8-bit mono WAV with a tone of the given length. */
    static byte[] wav(int seconds) {
        int n = 8000 * Math.max(1, seconds);
        byte[] b = new byte[44 + n];
        String hdr = "RIFF....WAVEfmt ";
        System.arraycopy(hdr.getBytes(StandardCharsets.US_ASCII), 0, b, 0, 16);
        le(b, 4, 36 + n);
        le(b, 16, 16);
        le(b, 20, 1 | 1 << 16);          // PCM, 1 channel
        le(b, 24, 8000);
        le(b, 28, 8000);
        le(b, 32, 1 | 8 << 16);          // block align 1, 8 bits
        System.arraycopy("data".getBytes(StandardCharsets.US_ASCII), 0, b, 36, 4);
        le(b, 40, n);
        for (int i = 0; i < n; i++) b[44 + i] = (byte) (128 + 60 * Math.sin(2 * Math.PI * 440 * i / 8000.0));
        return b;
    }

    private static void le(byte[] b, int at, int v) {
        for (int i = 0; i < 4; i++) b[at + i] = (byte) (v >>> (8 * i));
    }

    /** {width, height, thumbnail png or null, its width, its height} of a picture, or null if it is none. */
    static Object[] picture(byte[] data) {
        try {
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(data));
            if (img == null) return null;
            int w = img.getWidth(), h = img.getHeight();
            if (Math.max(w, h) <= 200) return new Object[]{w, h, null, w, h};
            float k = 200f / Math.max(w, h);
            int tw = Math.max(1, Math.round(w * k)), th = Math.max(1, Math.round(h * k));
            BufferedImage t = new BufferedImage(tw, th, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < th; y++) for (int x = 0; x < tw; x++) t.setRGB(x, y, img.getRGB(Math.min(w - 1, (int) (x / k)), Math.min(h - 1, (int) (y / k))));
            return new Object[]{w, h, png(t), tw, th};
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** One part of a multipart/form-data body. */
    static final class Part {
        final String field, fileName, type; final byte[] data;
        Part(String field, String fileName, String type, byte[] data) { this.field = field; this.fileName = fileName; this.type = type; this.data = data; }
    }

    static List<Part> multipart(byte[] body, String contentType) {
        List<Part> parts = new ArrayList<>();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int b = contentType.indexOf("boundary=");
        String boundary = "--" + (b >= 0 ? contentType.substring(b + 9).replace("\"", "").split(";")[0].trim() : text.substring(2, text.indexOf("\r\n")));
        for (int at = text.indexOf(boundary); at >= 0; ) {
            int next = text.indexOf(boundary, at + boundary.length());
            if (next < 0) break;
            String part = text.substring(at + boundary.length() + 2, next - 2);
            int sep = part.indexOf("\r\n\r\n");
            if (sep > 0) {
                String head = part.substring(0, sep), field = attr(head, "name"), file = attr(head, "filename"), type = "application/octet-stream";
                for (String line : head.split("\r\n")) if (line.toLowerCase().startsWith("content-type:")) type = line.substring(13).trim();
                byte[] data = part.substring(sep + 4).getBytes(StandardCharsets.ISO_8859_1);
                parts.add(new Part(field, file == null ? null : new String(file.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8), type, data));
            }
            at = next;
        }
        return parts;
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    static String mime(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".webp")) return "image/webp";
        if (n.endsWith(".wav")) return "audio/wav";
        if (n.endsWith(".amr")) return "audio/amr";
        if (n.endsWith(".mp3")) return "audio/mpeg";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }
}
