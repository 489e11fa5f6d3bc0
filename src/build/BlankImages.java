import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;

/** Writes the blank placeholder images that the MIDlet loads into the jar's root: java BlankImages.java DIR */
public class BlankImages {
    public static void main(String[] args) throws Exception {
        String[] names = {"Q-Dictionary", "credits", "off", "up", "down", "upP", "downP"};
        new File(args[0]).mkdirs();
        for (int i = 0; i < names.length; i++) {
            int size = i < 3 ? 16 : 12;
            BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
            image.getGraphics().fillRect(0, 0, size, size);
            ImageIO.write(image, "png", new File(args[0], names[i] + ".png"));
        }
    }
}
