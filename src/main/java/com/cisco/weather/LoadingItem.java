/*
 * Renders one line of text as a form item that spans the current screen's width. It fills the item
 * with the display's background colour, rules a grey line along the bottom and draws the message
 * in the medium font, vertically centred. The constructor takes its colours from
 * GlobalSettings.getDisplay(), so the MIDlet must be set there first or an IllegalStateException
 * is thrown.
 */
package com.cisco.weather;

import com.cisco.util.Debugger;
import com.cisco.util.GlobalSettings;

import javax.microedition.lcdui.CustomItem;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class LoadingItem extends CustomItem
{
    /**
     * Vertical padding summed with both font heights in the height queries; paint does not use it.
     */
    private static int VPAD_TOP = 6;
    private static int VPAD_CENTER = 5;
    private static int VPAD_BOTTOM = 7;
    /**
     * Content size last seen, refreshed by both paint and sizeChanged.
     */
    private int cntW = 0;
    private int cntH = 0;
    
    private Font mediumFont;
    private Font smallFont;
    
    private int backgroundColor;
    private int foregroundColor;
    
    private String message = null;
    
    public LoadingItem(String message)
    {
        super(null);
        this.message = message;
        
        // get the display colors
        Display display = GlobalSettings.getDisplay();
        backgroundColor = display.getColor(Display.COLOR_BACKGROUND);
        foregroundColor = display.getColor(Display.COLOR_FOREGROUND);
        
        // create the fonts
        mediumFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 
            Font.SIZE_MEDIUM);
        smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, 
            Font.SIZE_SMALL);
            
        Debugger.print(Debugger.ALL, "LoadingItem> Created");
    }
    
    protected void paint(Graphics graphics, int w, int h)
    {
        cntH = h;
        cntW = w;
        
        // fill background
        graphics.setColor(backgroundColor);
        graphics.fillRect(0, 0, cntW, cntH);
        
        // draw bottom border
        graphics.setColor(0xC1, 0xCA, 0xCE);
        // Drawn at h - 1 so the rule stays on the item's last pixel row.
        graphics.drawLine(0, cntH - 1, cntW, cntH - 1);

        int y = 0;

        // draw title
        int x = 12;
        // Centres the line: with h = 40 and a 16-pixel font, y = (40 - 16) / 2 = 12.
        y = (cntH - mediumFont.getHeight()) / 2;
        graphics.setColor(foregroundColor);
        graphics.setFont(mediumFont);
        graphics.drawString(message, x, y, Graphics.TOP|Graphics.LEFT);

    }
    
    public void update()
    {
        repaint();    
    }

    protected int getMinContentHeight()
    {
        // Room for one line in the medium font and one in the small font,
        // plus the vertical padding:
        // mediumFont.getHeight() + smallFont.getHeight() + VPAD_TOP + 
        // VPAD_CENTER + VPAD_BOTTOM
        return mediumFont.getHeight() + smallFont.getHeight() + VPAD_TOP + 
            VPAD_CENTER + VPAD_BOTTOM;
    }
    
    protected int getMinContentWidth()
    {
        // Uses the width of the Displayable currently shown, so a screen must be current when the
        // form lays this item out.
        return GlobalSettings.getDisplay().getCurrent().getWidth();
    }
    
    protected int getPrefContentHeight(int width)
    {
        return mediumFont.getHeight() + smallFont.getHeight() + VPAD_TOP + 
            VPAD_CENTER + VPAD_BOTTOM;
    }
    
    protected int getPrefContentWidth(int height)
    {
        return GlobalSettings.getDisplay().getCurrent().getWidth();
    }
    
    protected void sizeChanged(int w, int h)
    {
        cntH = h;
        cntW = w;
        
    }

}
