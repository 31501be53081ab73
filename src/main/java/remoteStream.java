/*
 * Exchanges plain text with an HTTP host named at construction. sendData writes a string as the
 * request body to the write path and reads the reply to the end, while loadData reads up to a
 * given number of lines from another path on the same host. Both log their progress to standard
 * output.
 */
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class remoteStream{

    String domainName, writeProgram;

    public remoteStream()
    {
    }

    public remoteStream(String domain, String writepgm)
    {
        domainName = domain;
        writeProgram = writepgm;
    }

    /**
     * Any network error while connecting, writing or reading the reply propagates to the caller.
     */
    public void sendData(String data) throws Exception
    {
        URL url = new URL("http",domainName,writeProgram);

        System.out.println("opened url.. "+url.toString());

        URLConnection urlc = url.openConnection();

        System.out.println("url connection to: "+urlc.toString());

        urlc.setDoOutput(true);
        urlc.setDoInput(true);
        urlc.setUseCaches(false);

        urlc.setRequestProperty("Content-type","text/plain");
        // The length counts characters, which equals bytes only for single-byte text.
        urlc.setRequestProperty("Content-length",data.length()+"");


        PrintStream ps = new PrintStream(urlc.getOutputStream());
        if (ps == null) System.out.println("printstream unsuccessful..");
        else System.out.println("printstream successful.. printing '"+data+"'");
        ps.print(data);
        ps.flush();
        ps.close();


        // Reading the reply through to the end completes the request; the lines themselves are
        // discarded.
        DataInputStream didp = new DataInputStream(urlc.getInputStream() );
        String inPut;
        System.out.println("Printing input:");

        //drain the response
        try {
            while ((inPut = didp.readLine()) != null)
            {
            }
        } finally {
            didp.close();
        }

    }

    /**
     * Returns an array of exactly numStrings entries; if the reply is shorter, or an I/O error
     * stops reading, the remaining entries stay null. Null is returned only for a malformed URL.
     */
    public String[] loadData(String readProgram,int numStrings)
    {
        URL url;
        try {
           url = new URL("http",domainName,readProgram);
        } catch (MalformedURLException me) {
           System.out.println("malformed URL..");
           return null;
    	}

        DataInputStream dis = null;
        String inputStr = null;
        String gotStrings[] = new String[numStrings];
        StringBuffer test = new StringBuffer();

    	try {
            URLConnection connection = url.openConnection();
            connection.connect();

            System.out.println("Connection opened...");

            dis = new DataInputStream(
                  new BufferedInputStream(
                       connection.getInputStream()
                               )
                       );

            System.out.println("Reading data...");


            // read the data
            for (int i=0;i<numStrings;i++)
            {
                gotStrings[i] = dis.readLine();
                // Stops at end of stream, so the remaining entries keep their null.
                if (gotStrings[i] == null) break;
            }
            System.out.println(test.toString());
    	} catch (IOException ioe) {
           System.out.println("IO Error:"+ioe.getMessage());
        } finally {
           try { if (dis != null) dis.close(); } catch (IOException ioe) {}
        }
        return gotStrings;
    }

}
