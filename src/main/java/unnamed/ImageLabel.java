/*
 * Text label widget; the public constructor forwards the string with a null image.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ImageLabel extends Widget
{
    private ImageLabel(final Image image, final String s)
    {
    	
    }
    
    public ImageLabel(final String s)
    {
        this(null, s);
    }
}
