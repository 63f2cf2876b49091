package com.sytevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.sytevan.utils.PrefrenceUtils;

import org.junit.Test;

/** Startup: the help tour on a first launch, else the splash flow to the right screen. */
public class StartupTest extends AppTest {

    @Test
    public void firstLaunchOpensTheHelpTour() {
        phone.launch();
        phone.waitFor(HelpTourActivity.class);
    }

    @Test
    public void splashLooksUpTheServerRegistersAndOpensHome() {
        start(HomeActivity.class);
        assertNotNull(server.last("GET", "/apiServer"));
        assertEquals("android", server.last("POST", "/deviceToken").body.replaceAll(".*\"deviceType\":\"(\\w+)\".*", "$1"));
        assertNotNull(server.last("GET", "/gamelist"));
        assertNotNull(server.last("GET", "/time"));
        assertEquals(102, PrefrenceUtils.getLiveGameid());
        assertEquals(PrefrenceUtils.GAME_STATE_LIVE, PrefrenceUtils.getGameState());
    }

    @Test
    public void thePlayersLiveGameResumesTheLiveQuiz() {
        PrefrenceUtils.setUserPlayedLiveGameid(102);
        start(LiveQuizActivity.class);
    }

    @Test
    public void anUnseenReceiptOpensOverHome() {
        PrefrenceUtils.setUserPlayedLiveGameid(101);
        PrefrenceUtils.setUnseenReceipt(true);
        start(GameReceiptActivity.class);
    }
}
