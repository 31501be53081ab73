/*
 * Plays the online mode against scoreServer, run as its own Java process on a free local port and
 * serving a temporary directory that holds copies of its word list and board. The game's HTTP
 * requests reach it through the proxy properties, so startServer sets them before game.start,
 * which loads words and board while starting, and stopServer clears them again. The tests check
 * what the game loaded, what it posts at the end of a game, and that a failed post leaves the game
 * playable.
 */
import static org.junit.Assert.*;

import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The online mode against the score server stand-in in stubs/, reached as the README says. */
public class onlineTest
{
	Path www;
	Process server;
	wordType app;

	@Before public void startServer() throws Exception
	{
		File stubs=new File(System.getProperty("basedir"),"stubs");
		www=Files.createTempDirectory("www");
		Files.createDirectory(www.resolve("wordType"));
		for(String f:new String[]{"dict.txt","hiscore.txt"})
		{Files.copy(new File(stubs,"www/wordType/"+f).toPath(),www.resolve("wordType/"+f));}
		// Port 0 lets the system pick an unused port, which is closed at once so the server can
		// bind it.
		ServerSocket free=new ServerSocket(0);
		int port=free.getLocalPort();
		free.close();
		// The server's output goes to server.log in the temporary directory.
		server=new ProcessBuilder(System.getProperty("java.home")+"/bin/java",new File(stubs,"scoreServer.java").getPath(),""+port,www.toString())
			.redirectErrorStream(true).redirectOutput(www.resolve("server.log").toFile()).start();
		// Retries every 50 ms and rethrows the last connection error after about 600 tries, some
		// 30 seconds.
		for(int t=0;;t++)
		{
			try{new Socket("127.0.0.1",port).close();break;}
			catch(Exception e){if(t>600){throw e;}Thread.sleep(50);}
		}
		System.setProperty("http.proxyHost","127.0.0.1");
		System.setProperty("http.proxyPort",""+port);
		app=game.start("online");
	}

	@After public void stopServer() throws Exception
	{
		game.close(app);
		server.destroy();server.waitFor();
		System.clearProperty("http.proxyHost");System.clearProperty("http.proxyPort");
	}

	@Test public void wordsAndBoardComeFromTheServerAndANewBoardComesBackFromIt() throws Exception
	{
		assertTrue(app.isOnline);
		List<String> words=Files.readAllLines(www.resolve("wordType/dict.txt"));
		assertEquals(words.size(),app.gameDictionary.numWords);
		for(int i=0;i<words.size();i++){assertEquals(words.get(i),app.gameDictionary.word[i].txt);}
		assertEquals(5,app.gameHiScoreBank.numScores[0]);
		assertEquals("Vega",app.gameHiScoreBank.score[0][0].name);

		game.begin(app);
		game.die(app,1000);
		game.type(app,"Kim");
		game.press(app,KeyEvent.VK_ENTER);
		assertTrue(new String(Files.readAllBytes(www.resolve("wordType/hiscore.txt"))).contains("Kim\n1000\n"));
		// A fresh bank shows only what the server now holds: six entries, Kim fourth and Lyra
		// last.
		app.gameHiScoreBank=new hiScoreBank();
		app.loadHiScores();
		assertEquals(6,app.gameHiScoreBank.numScores[0]);
		assertEquals("Kim",app.gameHiScoreBank.score[0][3].name);
		assertEquals("Lyra",app.gameHiScoreBank.score[0][5].name);
	}

	@Test public void aBoardPostedToAServerThatIsDownIsLoggedAndTheGameGoesOn() throws Exception
	{
		server.destroy();server.waitFor();
		game.begin(app);
		game.die(app,1000);
		game.type(app,"Kim");
		ByteArrayOutputStream log=new ByteArrayOutputStream();
		PrintStream out=System.out;
		// System.out is put back in the finally block even if the press throws.
		System.setOut(new PrintStream(log,true));
		try{game.press(app,KeyEvent.VK_ENTER);}
		finally{System.setOut(out);}
		assertTrue(log.toString().contains("an exception has occured"));
		assertFalse(new String(Files.readAllBytes(www.resolve("wordType/hiscore.txt"))).contains("Kim"));
		assertTrue(game.shows(app,"[ Click anywhere to play again ]"));
		game.click(app);game.tick(app,2);
		assertEquals(wordType.GAMESTATE_READY,app.gameState);
	}
}
