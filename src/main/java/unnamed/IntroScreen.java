package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** this class is the intro screen showing the logo and then the intro picture
 *
 */
public final class IntroScreen extends SaloonGame {
    
    // the two images we'll show during the intro
    private Image introImage, logoImage;
    
    // which of the two images that has to be drawn
    private boolean showingLogo;
    
    /**
     * paint draws nothing until showIntro sets this, so repaints before the intro leave the screen
     * untouched.
     */
    public boolean rendering=false;
    
    /** the constructor takes care of loading the images */
    public IntroScreen() {
        showingLogo=true;
        
        try {
            // Any load failure is caught here, leaving that image field null.
            logoImage=Image.createImage(resourceRoot+resourcePath+"/sfondi/javart_logo.png");
            introImage=Image.createImage(resourceRoot+resourcePath+"/sfondi/intro.png");
        } catch (Exception e) { }        
    }
    
    /**
     * paints the screens needed for the intro sequence
     */
    public final void paint(Graphics g) {
        if (rendering) {
            if (showingLogo) {
                // shall we show the logo? draw it on a white background
                g.setColor(0xFFFFFF);
                g.fillRect( 0, 0, getWidth(), getHeight() );
                // Centred: on a 176-pixel-wide screen a 120-pixel-wide image goes at x = 28.
                g.drawImage(logoImage,(getWidth()-logoImage.getWidth())/2,
                        (getHeight()-logoImage.getHeight())/2,Graphics.TOP | Graphics.LEFT);
            } else {
                // shall we show the intro screen? draw it on a black background
                g.setColor(0);
                g.fillRect( 0, 0, getWidth(), getHeight() );
                g.drawImage(introImage,(getWidth()-introImage.getWidth())/2,
                        (getHeight()-introImage.getHeight())/2,Graphics.TOP | Graphics.LEFT);
            }
        }
    }
    
    /** displays the intro sequence for our mini-game*/
    public final void showIntro() {
        // draw the logo
        rendering=true;
        showingLogo=true;
        repaint();
        // serviceRepaints blocks until the pending paint has run, so the logo is on screen before
        // the sleep starts. Without it, it could be merged with the later repaint.
        serviceRepaints();
        
        try {
            // Blocks the calling thread; the two sleeps make the intro last about six seconds.
            Thread.sleep(3000);
        }catch (Exception e) { }
        
        // now show the intro screen
        showingLogo=false;
        repaint();
        // Same flush, so paint has finished with the logo before that field is dropped below.
        serviceRepaints();
        
        // the logo image is no longer needed
        logoImage=null;
        
        try {
            Thread.sleep(3000);
        }catch (Exception e) { }
        
        // get rid of the intro image as well
        introImage=null;
    }
}
