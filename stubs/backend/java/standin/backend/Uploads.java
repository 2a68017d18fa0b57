// Part of the backend stand-in (stubs/backend): image storage behind /upload/*. Base64 images sent
// by the app (bPhoto, bPhoto1..6, LogoUrl, ...; Android Base64.DEFAULT has line breaks) are
// decoded, checked to be PNG/JPEG/GIF/WebP, and written to a temporary folder made for this server
// run; tables store the bare file name (the app shows IMAGE_BASE + name). The images seed.sql
// refers to (logos, ads, goods, avatar) are drawn into the folder at start.
package standin.backend;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.Comparator;
import java.util.Locale;
import java.util.stream.Stream;

final class Uploads {
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmssSSS");
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Path dir;

    /** Seed images named in seed.sql: file name, width, height, two RGB colours of a checker pattern. */
    private static final Object[][] SEED_IMAGES = {
        {"logo_000001.png", 64, 64, 0xE65028, 0xFAC83C},
        {"logo_mshop.png", 64, 64, 0x2878DC, 0xFAFAFA},
        {"ad_home_1.png", 640, 320, 0xFF8C00, 0xFFC878},
        {"ad_home_2.png", 640, 320, 0x009688, 0x80CBC4},
        {"ad_mall_1.png", 640, 320, 0x3F51B5, 0x9FA8DA},
        {"goods_010001.png", 160, 160, 0xC83232, 0xF0B4A0},
        {"goods_020001.png", 160, 160, 0xFADC32, 0xFFFAC8},
        {"shop_photo_1.png", 320, 200, 0x785548, 0xD7CCC8},
        {"avatar_m000001.png", 64, 64, 0x4CAF50, 0xC8E6C9},
        {"pop_firstscores.png", 600, 360, 0xE53935, 0xFFCDD2},
        {"poster_bg_1.png", 540, 960, 0xFF7043, 0xFFCCBC},
        {"poster_bg_2.png", 540, 960, 0x5C6BC0, 0xC5CAE9},
        {"news_1.png", 320, 200, 0x26A69A, 0xB2DFDB},
        {"news_2.png", 320, 200, 0x8D6E63, 0xD7CCC8},
        {"class_1201.png", 96, 96, 0xEF5350, 0xFFEBEE},
        {"class_1202.png", 96, 96, 0x42A5F5, 0xE3F2FD},
        {"class_1203.png", 96, 96, 0x66BB6A, 0xE8F5E9},
        {"class_1204.png", 96, 96, 0xFFA726, 0xFFF3E0},
        {"goods_m1.png", 320, 320, 0xAB47BC, 0xF3E5F5},
        {"goods_m2.png", 320, 320, 0x29B6F6, 0xE1F5FE},
        {"goods_m3.png", 320, 320, 0x9CCC65, 0xF1F8E9},
        {"goods_pkg.png", 320, 320, 0xFFD54F, 0xFFF8E1},
        {"goods_guess.png", 320, 320, 0xEC407A, 0xFCE4EC},
    };

    Uploads() {
        try {
            dir = Files.createTempDirectory("hxs-upload");
            for (Object[] img : SEED_IMAGES) {
                Files.write(dir.resolve((String) img[0]), checker((int) img[1], (int) img[2], (int) img[3], (int) img[4]));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] checker(int w, int h, int c1, int c2) throws IOException {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                img.setRGB(x, y, ((x / 16) + (y / 16)) % 2 == 0 ? c1 : c2);
            }
        }
        java.io.ByteArrayOutputStream bos = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", bos);
        return bos.toByteArray();
    }

    Path dir() {
        return dir;
    }

    /** Decodes base64 image data, stores it and returns the new file name. */
    String storeBase64(String base64) {
        String s = base64.trim();
        int comma = s.indexOf(',');
        if (s.startsWith("data:") && comma > 0) {
            s = s.substring(comma + 1);
        }
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(s.replace(' ', '+'));
        } catch (IllegalArgumentException e) {
            throw new UserError("图片数据不是有效的 base64");
        }
        return store(bytes);
    }

    String store(byte[] bytes) {
        String ext = imageExtension(bytes);
        if (ext == null) {
            throw new UserError("上传的数据不是图片");
        }
        String name = LocalDateTime.now().format(STAMP) + "_" + Integer.toHexString(RANDOM.nextInt(0x1000000) | 0x1000000).substring(1) + ext;
        try {
            Files.write(dir.resolve(name), bytes);
        } catch (IOException e) {
            throw new IllegalStateException("cannot store upload: " + e.getMessage(), e);
        }
        return name;
    }

    /** Stores an image the server made itself (posters) under a fixed, safe name, replacing an older one. */
    String storeAs(String name, byte[] bytes) {
        if (!safeName(name) || imageExtension(bytes) == null) {
            throw new IllegalArgumentException("bad generated image " + name);
        }
        try {
            Files.write(dir.resolve(name), bytes);
        } catch (IOException e) {
            throw new IllegalStateException("cannot store image: " + e.getMessage(), e);
        }
        return name;
    }

    static String imageExtension(byte[] b) {
        if (b == null || b.length < 4) {
            return null;
        }
        if ((b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            return ".png";
        }
        if ((b[0] & 0xff) == 0xFF && (b[1] & 0xff) == 0xD8) {
            return ".jpg";
        }
        if (b[0] == 'G' && b[1] == 'I' && b[2] == 'F') {
            return ".gif";
        }
        if (b.length >= 12 && b[0] == 'R' && b[1] == 'I' && b[2] == 'F' && b[3] == 'F' && b[8] == 'W' && b[9] == 'E' && b[10] == 'B' && b[11] == 'P') {
            return ".webp";
        }
        return null;
    }

    static boolean safeName(String name) {
        return name != null && name.matches("[A-Za-z0-9_][A-Za-z0-9_.-]{0,200}") && !name.contains("..");
    }

    /** The stored or seeded image, or null. */
    byte[] read(String name) {
        if (!safeName(name)) {
            return null;
        }
        Path p = dir.resolve(name);
        try {
            return Files.isRegularFile(p) ? Files.readAllBytes(p) : null;
        } catch (IOException e) {
            return null;
        }
    }

    static String contentType(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".png")) {
            return "image/png";
        }
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (n.endsWith(".gif")) {
            return "image/gif";
        }
        if (n.endsWith(".webp")) {
            return "image/webp";
        }
        return "application/octet-stream";
    }

    void deleteAll() {
        try (Stream<Path> s = Files.walk(dir)) {
            s.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException ignored) {
            // best effort
        }
    }
}
