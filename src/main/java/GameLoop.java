import javax.microedition.lcdui.Graphics;

public final class GameLoop implements Runnable {

	private Graphics graphics;

	private GameCanvasView canvas;

	public static boolean soundEnabled;

	public GameLoop(GameCanvasView canvas, Graphics graphics) {
		this.canvas = canvas;
		this.graphics = graphics;
	}

	public final void start2() {
		new Thread(this).start();
	}

	public final void run() {
		while (true) {
			final long currentTimeMillis = System.currentTimeMillis();
			switch (this.canvas.sceneIndex) {
			case 0: {
				SplashScreen splash = new SplashScreen(this.canvas, this.graphics);
				while (!splash.finished) {
					final long frameStart = System.currentTimeMillis();
					splash.update();
					if (splash.blink) {
						splash.prompt.setFrame(0);
						splash.prompt.setPosition(splash.logo.getX() + 22,
								splash.logo.getY() + 50);
					} else {
						splash.prompt.setFrame(1);
						splash.prompt.setPosition(splash.logo.getX() + 22,
								splash.logo.getY() + 64);
					}
					splash.graphics.setColor(255, 255, 255);
					splash.graphics.fillRect(0, 0, splash.canvas.getWidth(), splash.canvas
							.getHeight());
					splash.logo.paint(splash.graphics);
					splash.prompt.paint(splash.graphics);
					splash.canvas.flushGraphics();
					final long elapsed = System.currentTimeMillis()
							- frameStart;
					if (elapsed < 30L) {
						RandomUtil.sleep((int) (30L - elapsed));
					}
				}
				break;
			}
			case 1: {
				MainMenu mainMenu = new MainMenu(this.canvas, this.graphics);
				while (!mainMenu.finished) {
					final long frameStart = System.currentTimeMillis();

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
					case -5: {
						if (mainMenu.yesSelected) {
							soundEnabled = true;
						} else {
							soundEnabled = false;
						}
						mainMenu.close();
						break;

					}
					case 53: {
						if (mainMenu.yesSelected) {
							soundEnabled = true;
						} else {
							soundEnabled = false;
						}
						mainMenu.close();
						break;

					}
					}

					mainMenu.graphics.setColor(0, 0, 0);
					mainMenu.graphics.fillRect(0, 0, mainMenu.canvas.getWidth(),
							mainMenu.canvas.getHeight());
					mainMenu.dialog.paint(mainMenu.graphics);
					for (int i = 0; i < 2; ++i) {
						mainMenu.labels.setFrame(i);
						mainMenu.labels.setPosition(mainMenu.dialog.getX() + 20 + i
								* 40, mainMenu.dialog.getY() + 22);
						mainMenu.labels.paint(mainMenu.graphics);
					}
					if (mainMenu.yesSelected) {
						mainMenu.graphics.drawImage(mainMenu.cursor, mainMenu.dialog
								.getX() + 7, mainMenu.dialog.getY() + 20, 0);
						mainMenu.labels.setFrame(2);
						mainMenu.labels.setPosition(mainMenu.dialog.getX() + 20,
								mainMenu.dialog.getY() + 22);
						mainMenu.labels.paint(mainMenu.graphics);
					} else {
						mainMenu.graphics.drawImage(mainMenu.cursor, mainMenu.dialog
								.getX() + 48, mainMenu.dialog.getY() + 20, 0);
						mainMenu.labels.setFrame(3);
						mainMenu.labels.setPosition(mainMenu.dialog.getX() + 60,
								mainMenu.dialog.getY() + 22);
						mainMenu.labels.paint(mainMenu.graphics);
					}
					mainMenu.canvas.flushGraphics();
					final long elapsed = System.currentTimeMillis()
							- frameStart;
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
				while (!titleScreen.finished) {
					final long frameStart = System.currentTimeMillis();
					try {
						switch (titleScreen.canvas.getKeyStates()) {
						case -3: {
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
									--titleScreen.volume;
									if (titleScreen.volume < 0) {
										titleScreen.volume = 0;
									}
									titleScreen.setVolume(titleScreen.volume);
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
									--titleScreen.volume;
									if (titleScreen.volume < 0) {
										titleScreen.volume = 0;
									}
									titleScreen.setVolume(titleScreen.volume);
								}
							}
							break;
						}
						case -4: {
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
									++titleScreen.volume;
									if (titleScreen.volume > 6) {
										titleScreen.volume = 6;
									}
									titleScreen.setVolume(titleScreen.volume);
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
									++titleScreen.volume;
									if (titleScreen.volume > 6) {
										titleScreen.volume = 6;
									}
									titleScreen.setVolume(titleScreen.volume);
								}
							}
							break;
						}
						case -5:
						case 53: {
							if (titleScreen.menuIndex == 1) {
								if (titleScreen.savedGame.exists()) {
									titleScreen.selectItem();
								}
							} else if (titleScreen.menuIndex == 0) {
								titleScreen.selectItem();
							}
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
						titleScreen.graphics.fillRect(0, 0,
								GameCanvasView.designWidth,
								GameCanvasView.designHeight);
						titleScreen.graphics.setColor(255, 255, 255);
						titleScreen.background.paint(titleScreen.graphics);

						titleScreen.buttons.setFrame(0);
						titleScreen.buttons.setPosition(76, titleScreen.background.getY()
								+ 248);
						titleScreen.buttons.paint(titleScreen.graphics);
						titleScreen.buttons.setFrame(1);
						titleScreen.buttons.setPosition(154, titleScreen.background
								.getY() + 248);
						titleScreen.buttons.paint(titleScreen.graphics);

						titleScreen.graphics.drawImage(titleScreen.banner, 0,
								titleScreen.background.getY() + 131, 0);

						if (!titleScreen.optionsMenu) {
							titleScreen.menuItems.setFrame(titleScreen.menuIndex);
							titleScreen.menuItems.setPosition(94,
									titleScreen.background.getY() + 250);

							titleScreen.menuItems.paint(titleScreen.graphics);

							if (!titleScreen.transitionInDone) {
								titleScreen.transition.fadeIn(titleScreen.graphics);
								if (titleScreen.transition.fadeIn(titleScreen.graphics)) {
									titleScreen.transitionInDone = true;
								}
							}
							if (titleScreen.leaving) {
								titleScreen.transition.fadeOut(titleScreen.graphics);
								if (titleScreen.transition.fadeOut(titleScreen.graphics)) {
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
									titleScreen.background.getY() + 250);
							titleScreen.optionItems.paint(titleScreen.graphics);

							if (titleScreen.volumePanelOpen) {
								titleScreen.volumePanel.paint(titleScreen.graphics);
								for (int j = 0; j <= titleScreen.volume - 1; ++j) {
									titleScreen.volumeBars.setFrame(j);
									titleScreen.volumeBars.setPosition(titleScreen.volumePanel
											.getX()
											+ 36 + j * 6,
											titleScreen.volumePanel.getY() + 1);
									titleScreen.volumeBars.paint(titleScreen.graphics);
								}
							}
							if (titleScreen.helpOpen) {
								titleScreen.background.paint(titleScreen.graphics);
								titleScreen.graphics.drawImage(titleScreen.helpImage,
										(titleScreen.canvas.getWidth() - titleScreen.helpImage
												.getWidth()) / 2,
										(titleScreen.canvas.getHeight() - titleScreen.helpImage
												.getHeight()) / 2, 0);
							}
							if (titleScreen.soundDialogOpen) {
								titleScreen.soundDialog.paint(titleScreen.graphics);
								for (int k = 0; k < 2; ++k) {
									titleScreen.soundLabels.setFrame(k);
									titleScreen.soundLabels.setPosition(titleScreen.soundDialog
											.getX()
											+ 20 + k * 40,
											titleScreen.soundDialog.getY() + 22);
									titleScreen.soundLabels.paint(titleScreen.graphics);
								}
								if (soundEnabled) {
									titleScreen.graphics.drawImage(
											titleScreen.cursor, titleScreen.soundDialog
													.getX() + 7,
											titleScreen.soundDialog.getY() + 20, 0);
									titleScreen.soundLabels.setFrame(2);
									titleScreen.soundLabels.setPosition(titleScreen.soundDialog
											.getX() + 20, titleScreen.soundDialog.getY()
											+ 22);
									titleScreen.soundLabels.paint(titleScreen.graphics);
								} else {
									titleScreen.graphics.drawImage(
											titleScreen.cursor, titleScreen.soundDialog
													.getX() + 48,
											titleScreen.soundDialog.getY() + 20, 0);
									titleScreen.soundLabels.setFrame(3);
									titleScreen.soundLabels.setPosition(titleScreen.soundDialog
											.getX() + 60, titleScreen.soundDialog.getY()
											+ 22);
									titleScreen.soundLabels.paint(titleScreen.graphics);
								}
							}
							if (!titleScreen.transitionInDone) {
								titleScreen.transition.fadeIn(titleScreen.graphics);
								if (titleScreen.transition.fadeIn(titleScreen.graphics)) {
									titleScreen.transitionInDone = true;
								}
							}
							if (titleScreen.leaving) {
								titleScreen.transition.fadeOut(titleScreen.graphics);
								if (titleScreen.transition.fadeOut(titleScreen.graphics)) {
									titleScreen.optionsMenu = false;
									titleScreen.menuIndex = 0;
									titleScreen.leaving = false;
									titleScreen.transitionInDone = false;
									titleScreen.transition.reset(true);
								}
							}
						}
					} catch (Exception ex) {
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
				GameScene gameScene = new GameScene(this.canvas, this.graphics, (byte) 0);
				gameScene.play();
				break;
			}
			case 5: {
				GameScene gameScene = new GameScene(this.canvas, this.graphics);
				gameScene.play();
				break;
			}
			default: {
				break;
			}
			}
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
