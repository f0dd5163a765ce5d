/*
 * Runs the game's main loop on its own thread. Each pass reads canvas.sceneIndex, builds the scene
 * object for that index and drives it until it reports it is finished, then reads the index again.
 * The splash, sound-choice and title scenes are polled, drawn and flushed here frame by frame. The
 * record and game scenes run inside their own show() or play() calls. The static soundEnabled flag
 * is shared across scenes: the sound-choice dialog sets it and the title screen's sound dialog
 * toggles it and draws it.
 */
import javax.microedition.lcdui.Graphics;

public final class GameLoop implements Runnable {

	private Graphics graphics;

	private GameCanvasView canvas;

	/**
	 * Global sound switch read and written by several scenes. The main menu sets it from the
	 * player's Yes/No choice, and the title screen's sound dialog flips it on each left or right
	 * key.
	 */
	public static boolean soundEnabled;

	public GameLoop(GameCanvasView canvas, Graphics graphics) {
		this.canvas = canvas;
		this.graphics = graphics;
	}

	/**
	 * Call this once after construction. Each call starts another thread that runs run() with the
	 * same canvas and graphics.
	 */
	public final void start() {
		new Thread(this).start();
	}

	/**
	 * Never returns. A scene's inner loop blocks this pass until the scene's exit flag is set, so
	 * only one scene is active at a time.
	 */
	public final void run() {
		while (true) {
			// Start of the outer pass. It is used for the 30 ms pacing at the bottom, which
			// applies to each scene switch.
			final long currentTimeMillis = System.currentTimeMillis();
			// The index is read fresh on every pass, so whatever value it holds when a scene
			// finishes picks the next scene.
			switch (this.canvas.sceneIndex) {
			case 0: {
				SplashScreen splash = new SplashScreen(this.canvas, this.graphics);
				// Splash frame loop. It ends when the splash object sets finished, which happens
				// outside this loop, for example in handleKeys().
				while (!splash.finished) {
					final long frameStart = System.currentTimeMillis();
					splash.handleKeys();
					// The toggle sprite marks the current choice. It uses frame 0 at 50 px below
					// the background's top when sound is on, and frame 1 at 64 px below when it is
					// off.
					if (splash.soundOn) {
						splash.toggleSprite.setFrame(0);
						splash.toggleSprite.setPosition(splash.backgroundSprite.getX() + 22,
								splash.backgroundSprite.getY() + 50);
					} else {
						splash.toggleSprite.setFrame(1);
						splash.toggleSprite.setPosition(splash.backgroundSprite.getX() + 22,
								splash.backgroundSprite.getY() + 64);
					}
					// Clear to white every frame before painting, because the background sprite
					// does not necessarily cover the whole canvas.
					splash.graphics.setColor(255, 255, 255);
					splash.graphics.fillRect(0, 0, splash.canvas.getWidth(), splash.canvas
							.getHeight());
					splash.backgroundSprite.paint(splash.graphics);
					splash.toggleSprite.paint(splash.graphics);
					splash.canvas.flushGraphics();
					final long elapsed = System.currentTimeMillis()
							- frameStart;
					// Frame cap of about 33 fps. If a frame took 12 ms, it sleeps 18 ms; if it
					// took 30 ms or more, there is no sleep here.
					if (elapsed < 30L) {
						RandomUtil.sleep((int) (30L - elapsed));
					}
				}
				break;
			}
			case 1: {
				MainMenu mainMenu = new MainMenu(this.canvas, this.graphics);
				// Sound-choice dialog loop. It runs until release() sets released.
				while (!mainMenu.released) {
					final long frameStart = System.currentTimeMillis();

					// Any of four key values flips the Yes/No selection, because the dialog has
					// only two options. Two other key values confirm.
					switch (mainMenu.canvas.getKeyStates()) {
					case -4: {
						mainMenu.yesSelected = !mainMenu.yesSelected;
						break;
					}
					case -3: {
						mainMenu.yesSelected = !mainMenu.yesSelected;
						break;
					}
					case 52: {
						mainMenu.yesSelected = !mainMenu.yesSelected;
						break;
					}
					case 54: {
						mainMenu.yesSelected = !mainMenu.yesSelected;
						break;
					}
					// Confirming copies the selection into the shared soundEnabled flag before
					// release() ends this loop.
					case -5: {
						if (mainMenu.yesSelected) {
							soundEnabled = true;
						} else {
							soundEnabled = false;
						}
						mainMenu.release();
						break;

					}
					case 53: {
						if (mainMenu.yesSelected) {
							soundEnabled = true;
						} else {
							soundEnabled = false;
						}
						mainMenu.release();
						break;

					}
					}

					mainMenu.graphics.setColor(0, 0, 0);
					mainMenu.graphics.fillRect(0, 0, mainMenu.canvas.getWidth(),
							mainMenu.canvas.getHeight());
					mainMenu.dialog.paint(mainMenu.graphics);
					// Draws the unhighlighted Yes (frame 0) and No (frame 1) labels 40 px apart,
					// at dialog x+20 and x+60.
					for (int i = 0; i < 2; ++i) {
						mainMenu.yesNoSprite.setFrame(i);
						mainMenu.yesNoSprite.setPosition(mainMenu.dialog.getX() + 20 + i
								* 40, mainMenu.dialog.getY() + 22);
						mainMenu.yesNoSprite.paint(mainMenu.graphics);
					}
					// Overdraws the selected label with its highlighted frame (2 for Yes, 3 for
					// No) at the same spot, and places the cursor beside it (x+7 for Yes, x+48 for
					// No).
					if (mainMenu.yesSelected) {
						mainMenu.graphics.drawImage(mainMenu.cursor, mainMenu.dialog
								.getX() + 7, mainMenu.dialog.getY() + 20, 0);
						mainMenu.yesNoSprite.setFrame(2);
						mainMenu.yesNoSprite.setPosition(mainMenu.dialog.getX() + 20,
								mainMenu.dialog.getY() + 22);
						mainMenu.yesNoSprite.paint(mainMenu.graphics);
					} else {
						mainMenu.graphics.drawImage(mainMenu.cursor, mainMenu.dialog
								.getX() + 48, mainMenu.dialog.getY() + 20, 0);
						mainMenu.yesNoSprite.setFrame(3);
						mainMenu.yesNoSprite.setPosition(mainMenu.dialog.getX() + 60,
								mainMenu.dialog.getY() + 22);
						mainMenu.yesNoSprite.paint(mainMenu.graphics);
					}
					mainMenu.canvas.flushGraphics();
					final long elapsed = System.currentTimeMillis()
							- frameStart;
					// Unlike the splash loop, this loop sleeps at least 1 ms even on a slow frame.
					if (elapsed < 30L) {
						RandomUtil.sleep((int) (30L - elapsed));
					} else {
						RandomUtil.sleep(1);
					}
				}
				break;
			}
			case 2: {
				RecordScreen recordScreen = new RecordScreen(this.canvas,
						this.graphics);
				recordScreen.show();
				break;
			}
			case 3: {
				TitleScreen titleScreen = new TitleScreen(this.canvas,
						this.graphics);
				// Title screen loop. It runs until inSubScreen becomes true; that flag is not set
				// anywhere in this loop.
				while (!titleScreen.inSubScreen) {
					final long frameStart = System.currentTimeMillis();
					// Input, state changes and drawing are all inside one try. An exception skips
					// the rest of the frame, but flushGraphics and pacing still run.
					try {
						switch (titleScreen.canvas.getKeyStates()) {
						case -3: {
							// The same left or right key serves three modes. On the main menu it
							// moves menuIndex. In the options list it moves optionIndex. With a
							// panel open, it flips sound or changes volume instead.
							if (!titleScreen.optionsMenu) {
								--titleScreen.menuIndex;
								if (titleScreen.menuIndex < 0) {
									titleScreen.menuIndex = 4;
								}
							} else {
								// The options list only moves while neither the volume panel nor
								// the sound dialog is open.
								if (!titleScreen.volumePanelOpen && !titleScreen.soundDialogOpen) {
									--titleScreen.optionIndex;
									if (titleScreen.optionIndex < 0) {
										titleScreen.optionIndex = 4;
									}
								} else if (titleScreen.soundDialogOpen) {
									// With the sound dialog open, left and right both just flip
									// the flag, since there are two choices.
									soundEnabled = !soundEnabled;
								} else {
									// Volume is clamped to 0..6, not wrapped. Each press pushes
									// the new level through setVolumeLevel() immediately.
									--titleScreen.volumeIndex;
									if (titleScreen.volumeIndex < 0) {
										titleScreen.volumeIndex = 0;
									}
									titleScreen.setVolumeLevel(titleScreen.volumeIndex);
								}
							}
							break;
						}
						case 52: {
							if (!titleScreen.optionsMenu) {
								--titleScreen.menuIndex;
								if (titleScreen.menuIndex < 0) {
									titleScreen.menuIndex = 4;
								}
							} else {
								if (!titleScreen.volumePanelOpen && !titleScreen.soundDialogOpen) {
									--titleScreen.optionIndex;
									if (titleScreen.optionIndex < 0) {
										titleScreen.optionIndex = 4;
									}
								} else if (titleScreen.soundDialogOpen) {
									soundEnabled = !soundEnabled;
								} else {
									--titleScreen.volumeIndex;
									if (titleScreen.volumeIndex < 0) {
										titleScreen.volumeIndex = 0;
									}
									titleScreen.setVolumeLevel(titleScreen.volumeIndex);
								}
							}
							break;
						}
						case -4: {
							if (!titleScreen.optionsMenu) {
								++titleScreen.menuIndex;
								// Both menus have five entries, indices 0..4, and wrap: moving
								// right from 4 goes to 0, and moving left from 0 goes to 4.
								if (titleScreen.menuIndex > 4) {
									titleScreen.menuIndex = 0;
								}
							} else {
								if (!titleScreen.volumePanelOpen && !titleScreen.soundDialogOpen) {
									++titleScreen.optionIndex;
									if (titleScreen.optionIndex > 4) {
										titleScreen.optionIndex = 0;
									}
								} else if (titleScreen.soundDialogOpen) {
									soundEnabled = !soundEnabled;
								} else {
									++titleScreen.volumeIndex;
									if (titleScreen.volumeIndex > 6) {
										titleScreen.volumeIndex = 6;
									}
									titleScreen.setVolumeLevel(titleScreen.volumeIndex);
								}
							}
							break;
						}
						case 54: {
							if (!titleScreen.optionsMenu) {
								++titleScreen.menuIndex;
								if (titleScreen.menuIndex > 4) {
									titleScreen.menuIndex = 0;
								}
							} else {
								if (!titleScreen.volumePanelOpen && !titleScreen.soundDialogOpen) {
									++titleScreen.optionIndex;
									if (titleScreen.optionIndex > 4) {
										titleScreen.optionIndex = 0;
									}
								} else if (titleScreen.soundDialogOpen) {
									soundEnabled = !soundEnabled;
								} else {
									++titleScreen.volumeIndex;
									if (titleScreen.volumeIndex > 6) {
										titleScreen.volumeIndex = 6;
									}
									titleScreen.setVolumeLevel(titleScreen.volumeIndex);
								}
							}
							break;
						}
						case -5:
						// Confirm. Entry 1 calls dispose() only if savedGame.exists(), so
						// continuing does nothing without a save. Entry 0 always calls dispose().
						// This check uses menuIndex even when the options menu is showing.
						case 53: {
							if (titleScreen.menuIndex == 1) {
								if (titleScreen.savedGame.exists()) {
									titleScreen.dispose();
								}
							} else if (titleScreen.menuIndex == 0) {
								titleScreen.dispose();
							}
							// At most one action per press, in priority order: close the volume
							// panel, else close help, else close the sound dialog, else run
							// chooseOption(). The last applies only once the opening transition
							// has finished.
							if (titleScreen.volumePanelOpen) {
								titleScreen.volumePanelOpen = false;
							} else if (titleScreen.helpOpen) {
								titleScreen.helpOpen = false;
							} else if (titleScreen.soundDialogOpen) {
								titleScreen.soundDialogOpen = false;
							} else if (titleScreen.transitionInDone) {
								titleScreen.chooseOption();
							}
							break;
						}
						}

						titleScreen.graphics.setColor(0, 0, 0);
						// Clears the fixed design area rather than the real canvas size.
						titleScreen.graphics.fillRect(0, 0,
								GameCanvasView.designWidth,
								GameCanvasView.designHeight);
						titleScreen.graphics.setColor(255, 255, 255);
						titleScreen.backgroundSprite.paint(titleScreen.graphics);

						titleScreen.rlSprite.setFrame(0);
						titleScreen.rlSprite.setPosition(76, titleScreen.backgroundSprite.getY()
								+ 248);
						titleScreen.rlSprite.paint(titleScreen.graphics);
						titleScreen.rlSprite.setFrame(1);
						titleScreen.rlSprite.setPosition(154, titleScreen.backgroundSprite
								.getY() + 248);
						titleScreen.rlSprite.paint(titleScreen.graphics);

						// The mark image is drawn at x 0, 131 px below the background's top.
						titleScreen.graphics.drawImage(titleScreen.markImage, 0,
								titleScreen.backgroundSprite.getY() + 131, 0);

						// The main menu and the options list share the same transition object and
						// swap into each other through it.
						if (!titleScreen.optionsMenu) {
							titleScreen.menuItems.setFrame(titleScreen.menuIndex);
							titleScreen.menuItems.setPosition(94,
									titleScreen.backgroundSprite.getY() + 250);

							titleScreen.menuItems.paint(titleScreen.graphics);

							// Until drawClosing() returns true, the entry transition keeps drawing
							// over the menu. Input for chooseOption() is held off until
							// transitionInDone is set.
							if (!titleScreen.transitionInDone) {
								titleScreen.transition.drawClosing(titleScreen.graphics);
								if (titleScreen.transition.drawClosing(titleScreen.graphics)) {
									titleScreen.transitionInDone = true;
								}
							}
							// Once the exit transition completes, the screen switches to the
							// options list at option 0 and the transition is reset for the next
							// entry.
							if (titleScreen.leaving) {
								titleScreen.transition.drawOpening(titleScreen.graphics);
								if (titleScreen.transition.drawOpening(titleScreen.graphics)) {
									titleScreen.optionsMenu = true;
									titleScreen.optionIndex = 0;
									titleScreen.leaving = false;
									titleScreen.transitionInDone = false;
									titleScreen.transition.reset(true);
								}
							}
						} else {
							titleScreen.optionItems.setFrame(titleScreen.optionIndex);
							titleScreen.optionItems.setPosition(88,
									titleScreen.backgroundSprite.getY() + 250);
							titleScreen.optionItems.paint(titleScreen.graphics);

							// The panel draws one bar per volume step, 6 px apart, starting 36 px
							// into the panel. With volumeIndex 3, bars 0..2 go at x+36, x+42 and
							// x+48; with volumeIndex 0, none are drawn.
							if (titleScreen.volumePanelOpen) {
								titleScreen.volumeSprite.paint(titleScreen.graphics);
								for (int j = 0; j <= titleScreen.volumeIndex - 1; ++j) {
									titleScreen.volumeBarSprite.setFrame(j);
									titleScreen.volumeBarSprite.setPosition(titleScreen.volumeSprite
											.getX()
											+ 36 + j * 6,
											titleScreen.volumeSprite.getY() + 1);
									titleScreen.volumeBarSprite.paint(titleScreen.graphics);
								}
							}
							// The help overlay repaints the background first, so the menu below is
							// hidden, and then centres the info image on the canvas.
							if (titleScreen.helpOpen) {
								titleScreen.backgroundSprite.paint(titleScreen.graphics);
								titleScreen.graphics.drawImage(titleScreen.infoImage,
										(titleScreen.canvas.getWidth() - titleScreen.infoImage
												.getWidth()) / 2,
										(titleScreen.canvas.getHeight() - titleScreen.infoImage
												.getHeight()) / 2, 0);
							}
							// Same Yes/No layout as the sound-choice dialog, except that the
							// highlight follows the global soundEnabled flag rather than a local
							// selection.
							if (titleScreen.soundDialogOpen) {
								titleScreen.soundDialog.paint(titleScreen.graphics);
								for (int k = 0; k < 2; ++k) {
									titleScreen.yesNoSprite.setFrame(k);
									titleScreen.yesNoSprite.setPosition(titleScreen.soundDialog
											.getX()
											+ 20 + k * 40,
											titleScreen.soundDialog.getY() + 22);
									titleScreen.yesNoSprite.paint(titleScreen.graphics);
								}
								if (soundEnabled) {
									titleScreen.graphics.drawImage(
											titleScreen.cursor, titleScreen.soundDialog
													.getX() + 7,
											titleScreen.soundDialog.getY() + 20, 0);
									titleScreen.yesNoSprite.setFrame(2);
									titleScreen.yesNoSprite.setPosition(titleScreen.soundDialog
											.getX() + 20, titleScreen.soundDialog.getY()
											+ 22);
									titleScreen.yesNoSprite.paint(titleScreen.graphics);
								} else {
									titleScreen.graphics.drawImage(
											titleScreen.cursor, titleScreen.soundDialog
													.getX() + 48,
											titleScreen.soundDialog.getY() + 20, 0);
									titleScreen.yesNoSprite.setFrame(3);
									titleScreen.yesNoSprite.setPosition(titleScreen.soundDialog
											.getX() + 60, titleScreen.soundDialog.getY()
											+ 22);
									titleScreen.yesNoSprite.paint(titleScreen.graphics);
								}
							}
							if (!titleScreen.transitionInDone) {
								titleScreen.transition.drawClosing(titleScreen.graphics);
								if (titleScreen.transition.drawClosing(titleScreen.graphics)) {
									titleScreen.transitionInDone = true;
								}
							}
							// Mirror of the menu-side exit. When the options exit transition
							// completes, control returns to the main menu at entry 0.
							if (titleScreen.leaving) {
								titleScreen.transition.drawOpening(titleScreen.graphics);
								if (titleScreen.transition.drawOpening(titleScreen.graphics)) {
									titleScreen.optionsMenu = false;
									titleScreen.menuIndex = 0;
									titleScreen.leaving = false;
									titleScreen.transitionInDone = false;
									titleScreen.transition.reset(true);
								}
							}
						}
					} catch (Exception ex) {
						// A failed frame is only logged; the loop goes on with the next frame.
						ex.printStackTrace();
					}
					titleScreen.canvas.flushGraphics();
					final long elapsed = System.currentTimeMillis()
							- frameStart;
					if (elapsed < 30L) {
						RandomUtil.sleep((int) (30L - elapsed));
					}
				}
				break;
			}
			case 4: {
				// Both game cases call play() on a GameScene and resume this loop when it returns.
				// This one passes an extra byte 0 to the constructor; case 5 uses the two-argument
				// constructor.
				GameScene gameScene = new GameScene(this.canvas, this.graphics, (byte) 0);
				gameScene.play();
				break;
			}
			case 5: {
				GameScene gameScene = new GameScene(this.canvas, this.graphics);
				gameScene.play();
				break;
			}
			// An unknown index draws nothing. The loop then flushes, sleeps and reads sceneIndex
			// again until it changes.
			default: {
				break;
			}
			}
			// Flushes once more after any scene returns, then paces the outer pass. It sleeps 30
			// ms minus the elapsed time, or 1 ms if the pass took 30 ms or longer.
			this.canvas.flushGraphics();
			final long elapsed = System.currentTimeMillis() - currentTimeMillis;
			if (elapsed < 30L) {
				RandomUtil.sleep((int) (30L - elapsed));
			} else {
				RandomUtil.sleep(1);
			}
		}
	}
}
