package com.dravavik.locator.config;

import com.dravavik.locator.core.ConfigurationException;
import com.dravavik.locator.core.EngineException;
import com.dravavik.locator.core.Request;
import com.dravavik.locator.core.Result;
import com.dravavik.locator.util.LogUtil;
import com.dravavik.util.log.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * EngineInstance represents a single instance of the Locator engine, built
 * from an xml configuration file.
 */
public class EngineInstance {

  // to config business.logic.process (see config.xml)
  private static Logger log = LogUtil.getLogger("business.logic.process");

  // configuration
  private List processors = new ArrayList();

  /**
   * Private, so instances come only from newInstance, which hands one out only after configure has
   * succeeded.
   */
  private EngineInstance() {
  }

  /*
   * ************************************************************** * accessors *
   * *************************************************************
   */

  public List getProcessors() {
    // This is the live list, so changes made through it affect later processing.
    return processors;
  }

  public void addProcessor(Processor p) {
    processors.add(p);
  }

  /*
   * ************************************************************** * main business
   * methods * *************************************************************
   */

  /**
   * Create a new engine instance from a config set.
   * 
   * @param is
   *            Input stream attached to a locator config xml file.
   * 
   * @throws ConfigurationException
   */
  public static EngineInstance newInstance(InputStream is)
      throws ConfigurationException {

    EngineInstance engine = new EngineInstance();
    engine.configure(is);

    return engine;
  }

  /**
   * Execute the passed request synchronously; the information returned for the
   * result will be attached to the result object that was constructed by the
   * client for this request. This is a synchronous call and will not return
   * until the request is fully processed.
   * 
   * The request type is used to determine which processor will be executed
   * against the request (and from the request against the result).
   * 
   * @param request
   *            A request object which has been populated with relevant
   *            information.
   * @param result
   *            A result object which has been created by the client for the
   *            requested transaction. This result object will be populated
   *            during the course of processing the request.
   * 
   * @throws EngineException
   *             if no processor matches the request type, or processing fails.
   */
  public void process(Request request, Result result) throws EngineException {

    // find the first processor whose type matches the request type

    String reqtype = request.getType();
    Processor proc = null;

    Iterator i = processors.iterator();
    while (i.hasNext()) {

      Processor tmpproc = (Processor) i.next();

      // The first match wins, and a later processor with the same type is never used. Matching is
      // exact and case-sensitive.
      if (tmpproc.getType().equals(reqtype)) {
        proc = tmpproc;
        break;
      }
    }

    if (proc == null) {
      throw new EngineException(
          "unable to find a processor that can deal with request type "
              + reqtype);
    }

    proc.process(request, result);
  }

  /*
   * ************************************************************** * configuration
   * * *************************************************************
   */

  /**
   * Pass an input stream which will be a configuration xml file. Important! This
   * method may not be called on a live engine instance as it performs a shallow
   * re-initialization which could have unwanted side effects on executing
   * threads.
   */
  private void configure(InputStream is) throws ConfigurationException {

    // Clearing first means a parse never appends to an earlier configuration.
    processors.clear();

    ConfigParser parser = new ConfigParser();
    // With validation off the DTD is given empty content, and XML errors that are not fatal are
    // only logged.
    parser.setValidating(false);

    try {
      // Parser callbacks add a processor to this instance as each request closes. On failure some
      // may already be added, but newInstance then throws instead of returning the engine.
      parser.parse(is, this);
    } catch (ParserConfigurationException pce) {
      throw new ConfigurationException("unable to configure engine", pce);
    } catch (IOException ioe) {
      throw new ConfigurationException("unable to configure engine", ioe);
    } catch (SAXException saxe) {
      throw new ConfigurationException("unable to configure engine", saxe);
    }
  }
}
