package Raldeno;

import javax.microedition.lcdui.Graphics;

/**
 * Status screen to show after player run race:
 *  - success
 *  - too slow - player fail the track
 *  - not enought items, fail
 **/
public final class RaceSummaryScreen implements GameScreen {
	private TextScreen summaryDialog   = null;
	private int outcome = 0; // 0 = success, 1 = too slow, 2 = not enought items

	public final void onShow() {
		// The stage is set to 20 while the summary is shown, and reset puts it back to 1.
		Championship.stage = 20;
		Application.renderer.sortRaceTimes(0);
		// Look up rider names in sorted order (results are not used).
		for (int i = 0, id = 0; i < Application.renderer.sortOrder.length; i++) {
			id = Application.renderer.sortOrder[i];
			new String(Application.texts.lookup("RIDER_NAME_" + RaceTrack.globalCounter + "_" + id));
		}
		// Summary information
		summaryDialog = new TextScreen(false, null);
		summaryDialog.setOverlay(new TextBanner(Application.texts.lookup("ID_INFO")));
		summaryDialog.setSoftKeyIcons(ImageAssets.okButton, null);
		// Check track complete conditions: speed & items
		int timeLimit   = RaceTrack.timeLimits[Application.renderer.trackIndex];
		int minCrystals = RaceTrack.crystalLimits[Application.renderer.trackIndex];
		outcome = 0;
		     // The time limit is checked first, so a rider who is both too slow and short of
		     // crystals is reported as too slow.
		     if (Application.renderer.getLeadRider().getRaceTime()      > timeLimit)   { outcome = 1; } // too slow
		else if (Application.renderer.getLeadRider().getCrystalsCollected() < minCrystals) { outcome = 2; } // not enought items
		// Add info string
		String message  = "";
		if (outcome == 0)             { message  = Application.texts.lookup("ID_SUMMARY_SUCCESS")              + Application.fontSmall.mapText("+"); }
		else if (outcome == 1)        { message  = Application.texts.lookup("ID_SUMMARY_TOO_SLOW")             + Application.fontSmall.mapText("+"); }
		else                          { message  = Application.texts.lookup("ID_SUMMARY_NOT_ENOUGHT_ITEMS")    + Application.fontSmall.mapText("+"); }
		summaryDialog.resetBounds();
		summaryDialog.wrapText(message, "+");

	}

	public final boolean isDone() {
		// Race summary screen will wait for user interaction.
		return true;
	}

	public final void reset() {
		Championship.stage = 1;
	}

	public final void update(long elapsedTimeMillis) {
		// While the game is paused, the dialog does not advance and nothing is painted.
		if (!Application.getWorld().isPaused()) {
			if(summaryDialog != null) {
				summaryDialog.advanceTime(elapsedTimeMillis);
			}
		}
	}

	public final void paint(Graphics g) {
		if (!Application.getWorld().isPaused()) {
			// Fill entire screen.
			g.setClip(0, 0, Application.screenWidth, Application.screenHeight);
			// Bottom panel.
			g.setColor(0xff070707);
			// The bottom panel is screenOffset pixels tall. The high byte of the colour is ignored
			// by setColor.
			g.fillRect(0, Application.screenHeight - Application.renderer.screenOffset, Application.screenWidth, Application.renderer.screenOffset);

			// Soft key bar.
			g.setColor(0xffe39b00);
			g.fillRect(0, Application.screenHeight - 15, Application.screenWidth, 15);

			// Button action labels.
			KeyEvent.drawSideImages(g, ImageAssets.okButton, null );

			if(summaryDialog != null) {
				summaryDialog.render(g);
			}

		}
	}

	public final void keyReleased(int key) {
		// Check if game is paused
		final Championship world = Application.getWorld();
        if (world.isPaused()) {
            return;
        }
		// Only the left soft key acts on this screen.
		if (key == Application.leftSoftKey) {
			// Proceed with simulation when enter is pressed.
			if(MainMenu.gameMode == 3) {
				if(outcome > 0) {
					// Restart race
					Championship.roundsPlayed--;
					Application.returnToCareer();
				} else {
					// Unlock next step and start next level
					ResultsStore.unlockLevel(Championship.roundsPlayed);
					Application.returnToCareer();
				}
			} else {
				Application.returnToMainMenu();
			}
		}
	}
}
