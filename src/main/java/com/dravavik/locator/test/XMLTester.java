/*
 * Posts an XML request to a URL and saves both the request sent and the response received in local
 * files. With one argument the request body comes from a classpath resource and the argument is
 * the URL; otherwise the first argument names a request file and the second the URL. Each request
 * line is streamed to the connection and echoed into test_request.xml, then every response line is
 * copied into test_response.xml. main turns any failure into a printed stack trace and exit status
 * -1, and exits 0 otherwise.
 */
package com.dravavik.locator.test;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Serializable;
import java.net.URL;
import java.net.URLConnection;

public class XMLTester implements Serializable
{
	public boolean	equals(	Object o)	{ return super.equals(o);	}
	public int		hashCode()			{ return super.hashCode();	}
	public String	toString()			{ return super.toString();	}

  /**
   * Throwable is caught, so Errors as well as Exceptions end the process with status -1.
   */
  public static void main(String[] argv) throws Exception
  {
    try
    {
      doMain(argv);
    }
    catch (Throwable e)
    {
      e.printStackTrace();
      System.err.flush();
      System.exit(-1);
    }
    System.exit(0);
  }

  private static void doMain(String[] argv) throws Exception
  {
    BufferedReader src;
    // The argument count picks both the request source here and the URL position below, so the two
    // choices must stay in step.
    if (argv.length == 1)
    {
      src = new BufferedReader(new InputStreamReader(
                               XMLTester.
                               class.getClassLoader().
                               getResourceAsStream(
                                 "com/dravavik/locator/test/test_request.xml")));
    }
    else
      src = new BufferedReader(new FileReader(argv[0]));


    PrintWriter reqDest = null;
    PrintWriter resDest = null;
    PrintWriter out = null;
    BufferedReader in = null;
    try
    {
      // Both files are created in the working directory and replaced on every run.
      reqDest = new PrintWriter(new FileWriter("test_request.xml"));
      resDest = new PrintWriter(new FileWriter("test_response.xml"));

      URL url;

      if (argv.length == 1)
        url = new URL(argv[0]);
      else
        url = new URL(argv[1]);

      URLConnection uconn = url.openConnection();
      uconn.setDoInput(true);
      uconn.setDoOutput(true);
      uconn.setRequestProperty("Content-Type", "text/xml");
      uconn.connect();
      out = new PrintWriter(
                             new OutputStreamWriter(uconn.getOutputStream()));

      String line;
      while ((line = src.readLine()) != null)
      {
        out.println(line);
        reqDest.println(line);
      }
      // Flushing pushes the buffered request text to the connection before the response stream is
      // opened.
      out.flush();

      in = new BufferedReader(new
                                          InputStreamReader(uconn.getInputStream()));
      // readLine strips line terminators and println adds the platform separator, so saved line
      // endings may differ from those received.
      while ((line = in.readLine()) != null)
      {
        resDest.println(line);
      }

    }
    finally
    {
      // The null checks cover a failure before a writer or reader was created; src is opened
      // before the try, so it is always set here.
      if (reqDest != null) reqDest.close();
      if (resDest != null) resDest.close();
      if (out != null) out.close();
      src.close();
      if (in != null) in.close();
    }

    System.out.println("Test Complete!\n request written to test_request.xml\n response written to test_response.xml");

  }

}
