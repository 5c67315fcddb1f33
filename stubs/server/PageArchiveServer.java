package server;

import org.kamranzafar.jtar.TarEntry;
import org.kamranzafar.jtar.TarHeader;
import org.kamranzafar.jtar.TarOutputStream;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in for the page-archive server that MyDownloadManager's URL names, which can't be had
 * here. For the archive's name at the end of a URL it builds, without any network, a real tar of
 * the 1325 page images 1.jpg ... 1325.jpg: each a small light page with one dark solid shape
 * whose place and size differ from page to page.
 */
public class PageArchiveServer {

    public static final String ARCHIVE_NAME = "AsanQuranMuftiTaqiArchive.tar";
    public static final int PAGES = 1325;
    private static final int WIDTH = 120;
    private static final int HEIGHT = 180;

    /** Writes the archive that the URL names to out; an unknown name is not found. */
    public static void writeArchive(String url, OutputStream out) throws IOException {
        if (!url.endsWith("/" + ARCHIVE_NAME)) {
            throw new FileNotFoundException(url);
        }
        TarOutputStream tar = new TarOutputStream(out);
        for (int page = 1; page <= PAGES; page++) {
            byte[] jpg = page(page);
            tar.putNextEntry(new TarEntry(TarHeader.createHeader(page + ".jpg", jpg.length,
                    System.currentTimeMillis() / 1000, false, 0644)));
            tar.write(jpg);
        }
        tar.close();
    }

    /** One page: light paper with a dark block placed and sized by the page number. */
    public static byte[] page(int page) throws IOException {
        BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(245, 240, 225));
        g.fillRect(0, 0, WIDTH, HEIGHT);
        g.setColor(new Color(25, 25, 50));
        g.fillRect(10 + page * 7 % 60, 10 + page * 13 % 110, 20 + page % 30, 20 + page * 3 % 40);
        g.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", bytes);
        return bytes.toByteArray();
    }
}
