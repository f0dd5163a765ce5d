import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class SplashScreen
{
    public GameCanvasView canvas;
    public Graphics graphics;
    public Sprite backgroundSprite;
    public Sprite toggleSprite;
    public boolean finished;
    public boolean soundOn = true;
    private short volume;
    
    public SplashScreen(GameCanvasView canvas, Graphics graphics){
        
        //Get the canvas and graphics from the game
        this.canvas = canvas;
        this.graphics = graphics;
        
        //Set the screen to full screen mode
        canvas.setFullScreenMode(true);

        try
        {
            //Load all available images
            backgroundSprite = new Sprite(Image.createImage("/images/musicbg.png"));
            Image srcImage = Image.createImage("/images/onoff.png");
            // The sheet holds two frames stacked vertically, each half the image height; frame 0
            // is shown first.
            toggleSprite =  new Sprite (srcImage, srcImage.getWidth(), srcImage.getHeight() / 2);

            //Clean up any unused objects
            System.gc();
        }
        catch (IOException e)
        {
            System.err.println("Failed loading images!");
        }

      
      //Adjust sprite position
      backgroundSprite.setPosition((canvas.getWidth() - backgroundSprite.getWidth()) / 2, (canvas.getHeight() - backgroundSprite.getHeight()) / 2);
      toggleSprite.setFrame(0);
      // The toggle sits 22 pixels right of and 50 below the centred background's top-left corner.
      toggleSprite.setPosition (backgroundSprite.getX() + 22, backgroundSprite.getY() + 50);
      
    }
    
    public final void handleKeys()
    {

      // The switch compares the whole returned value, so a case fires only when that exact value
      // comes back, and four values toggle while two confirm.
      switch (canvas.getKeyStates())
      {
        case -1:
        {
          soundOn = !soundOn;
          break;
        }
        case -2:
        {
          soundOn = !soundOn;
          break;
        }
        case 56:
        {
          soundOn = !soundOn;
          break;
        }
        case 50:
        {
          soundOn = !soundOn;
          break;
        }
        case -5:
        {
          applySoundSetting();
          break;
        }
        case 53:
        {
          applySoundSetting();
          break;
        }
      }
    }
  
    
    private void applySoundSetting(){
      
      //Check for on state
      if (soundOn)
      {
        //Adjust current volume
        volume = 5;
      
        //Apply new volume
        GameCanvasView.setVolume(volume * 20);
      }
      else
      {
        //Adjust current volume
        volume = 0;
      
        //Apply new volume
        GameCanvasView.setVolume(volume * 20);
      }
  
      //Exit option screen
      finished = true;
      // Setting the scene index hands control to scene 1 once this screen is finished.
      canvas.sceneIndex = 1;
      
      //Clean up any unused objects
      System.gc();
  
    }

}
