package com.dravavik.locator.util;

import com.dravavik.locator.core.ConfigurationException;
import com.dravavik.locator.core.Result;
import com.dravavik.locator.core.Rule;
import com.dravavik.locator.core.SignalException;
import com.dravavik.util.log.Logger;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * Records error codes and warnings on a Result, using messages from the
 * com.dravavik.locator.util.errors resource bundle.
 */
public class ErrorUtil implements Serializable
{
  private static Logger log =
    LogUtil.getLogger("business.logic.error");

  private ErrorUtil() {}

  /**
   * Attribute and rule names for one kind of report. A null resultName leaves the result's type
   * unchanged.
   */
  private static class NameSet
  {
    public String resultName;
    public String ruleName;
    public String codeName;
    public String msgName;
    public String traceName;

    public NameSet(String result, String rule, String code,
                   String msg, String trace)
    {
      resultName = result;
      ruleName = rule;
      codeName = code;
      msgName = msg;
      traceName = trace;
    }
  }

  /**
   * Keyed by rule name. It is filled once in the static block below and only read afterwards.
   */
  private static Map names = new HashMap();

  static
  {
    names.put("result-error",
              new NameSet("error", "result-error",
                          "error-code", "error-message", "error-trace"));
    names.put("result-map-warning",
              new NameSet(null, "result-map-warning",
                          "warning-code", "warning-message", "warning-trace"));
  }

  /**
   * If there is a problem that is significant enough to abort processing
   * of a result, the error code, possibly along with the specific problem,
   * should be recorded in the result.
   * Retrieves the error message corresponding to the given code
   * from <code>ErrorUtil</code>'s
   * resource bundle, and records this message, possibly combined with
   * the specific error information, into the result with the given code.
   * If the <code>vals</code> array is not null, the array elements
   * are inserted into the error message via
   * <code>MessageFormat</code> -- thus the message must have
   * the markers "{<i>n</i>}" and the correct
   * number of values in the <code>vals</code> array.
   * In the final result, the type will
   * be set to "error" and the <code>error-code</code> attribute
   * will take the value of the input <code>code</code> parameter.
   * <br>
   * A <code>SignalException</code> is always thrown, which can be caught
   * by the final result generation logic to perform a clean abort.
   *
   * @param code the error code
   * @param result a <code>Result</code> to mark with the error
   * @exception SignalException always
   */
  public static void codeResultError(String code, Result result)
    throws SignalException
  {
    codeResultError(code, result, null, null);
  }

  public static void codeResultError(String code, Result result,
                                     Object[] vals)
    throws SignalException
  {
    codeResultError(code, result, vals, null);
  }

  public static void codeResultError(String code, Result result,
                                     Throwable cause)
    throws SignalException
  {
    codeResultError(code, result, null, cause);
  }

  /**
   * Always throws SignalException with the message "<code>:<description>". The catch is reached
   * only if "result-error" were missing from names.
   */
  public static void codeResultError(String code, Result result,
                                     Object[] vals,
                                     Throwable cause)
    throws SignalException
  {

    try
    {
      // A missing bundle entry does not fail here. codeResult falls back to "error: <code>".
      String msg = codeResult("result-error", code, result, vals, cause);

      if (cause != null)
      {
        log.warn("ErrorUtil.codeResultError: " + code + ":" + msg, cause);
        throw new SignalException(code + ":" + msg, cause);
      }
      else
      {
        log.warn("ErrorUtil.codeResultError: " + code + ":" + msg);
        throw new SignalException(code + ":" + msg);
      }
    }
    catch (ConfigurationException ce)
    {
      throw new RuntimeException("result-error should be a legal rule name",
                                 ce);
    }
  }

  /**
   * If there is a problem that is not significant enough to abort processing
   * of a result, but is useful to record, the map warning code, possibly along
   * with the details of the problem, should be recorded in the "result-map".
   * Retrieves the warning message corresponding to the given code
   * from <code>ErrorUtil</code>'s
   * resource bundle, and records this message, possibly combined with
   * the specific warning information, into the result with the given code.
   * If the <code>vals</code> array is not null, the array elements
   * are inserted into the error message via
   * <code>MessageFormat</code>.  (Thus the message must have
   * the markers "{<i>n</i>}" and the correct
   * number of values in the <code>vals</code> array.)
   * The code parameter will be stored as the value of the
   * <code>warning-code</code> attribute in the
   * <code>result-map-warning</code> rule.
   * <br>
   * If a <code>cause</code> parameter is provided, the trace of the
   * exception will be printed into the log, but the remainder of
   * processing will continue.
   *
   * @param code the warning code
   * @param result a <code>Result</code> to mark with the warning
   */

  public static void codeResultMapWarning(String code, Result result)

  {
    codeResultMapWarning(code, result, null, null);
  }

  public static void codeResultMapWarning(String code, Result result,
                                          Object[] vals)
  {
    codeResultMapWarning(code, result, vals, null);
  }

  public static void codeResultMapWarning(String code, Result result,
                                          Throwable cause)
  {
    codeResultMapWarning(code, result, null, cause);
  }

  /**
   * Unlike codeResultError, this returns normally so processing continues. The catch is reached
   * only if "result-map-warning" were missing from names.
   */
  public static void codeResultMapWarning(String code, Result result,
                                          Object[] vals,
                                          Throwable cause)

  {
    try
    {
      String msg = codeResult("result-map-warning", code, result, vals, cause);
      if (cause != null)
        log.warn("ErrorUtil.codeResultMapWarning: " + code + ":" + msg, cause);
      else
        log.warn("ErrorUtil.codeResultMapWarning: " + code + ":" + msg);
    }
    catch (ConfigurationException ce)
    {
      throw new RuntimeException("result-error should be a legal rule name",
                                 ce);
    }
  }

  /**
   * Works in two phases. If marking the code fails, it returns "error: <code>" without attempting
   * the message. If the message or trace step fails, the code attribute stays set. The returned
   * text goes into the caller's log line and exception.
   */
  private static String codeResult(String rulename, String code, Result result,
                                   Object[] vals, Throwable cause)
    throws ConfigurationException
  {
    NameSet nameSet = (NameSet)names.get(rulename);
    if (nameSet == null)
      throw new ConfigurationException("rule '" + rulename + "' is " +
                                       "not a recognized rule for errors");

    String desc = "error: " + code;
    Rule error;
    // first mark the result with the code; give up if that fails
    try
    {
      if (nameSet.resultName != null)
      {
        result.setType(nameSet.resultName);
      }
      error = result.getRule(nameSet.ruleName, true);
      error.setAttribute(nameSet.codeName, code);
    }
    catch (Exception e)
    {
      log.warn("unable to mark result with error code " + code);
      return desc;
    }


    try
    {
      ErrorMessage msg = getMessage(code);
      if (msg == null)
        return desc;

      desc = msg.getDescription();
      if (desc != null)
      {
        if (vals != null)
          desc = MessageFormat.format(desc, vals);

        error.setAttribute(nameSet.msgName, desc);
      }
      if (cause != null)
      {
        // The full stack trace is stored as text in the trace attribute.
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        cause.printStackTrace(pw);
        pw.close();
        error.setAttribute(nameSet.traceName, sw.getBuffer().toString());
      }

      return desc;
    }
    catch (Exception e)
    {
      log.warn("cannot mark result with error message for code " + code);
      return desc;
    }
  }

  private static ErrorMessage getMessage(String code)
  {
    return new ErrorMessage(code);
  }

  /**
   * Error code and message. Currently, error codes and messages
   * are hosted in a resource bundle.
   *
   */
  private static class ErrorMessage
  {
    /**
     * Loaded once, when ErrorMessage is first used. Keys have the form "<code>.description".
     */
    private final static ResourceBundle bundle =
      ResourceBundle.getBundle("com.dravavik.locator.util.errors");

    private String code;
    private String description;

    /**
     * Creates an <code>ErrorMessage</code> from given error code.
     * @param code the error code
     */
    public ErrorMessage(String code)
    {
      this.code = code;
      // getString throws MissingResourceException for an unknown code, which codeResult catches.
      this.description = bundle.getString(code + ".description");
    }

    /**
     * Returns the code for this instance of <code>ErrorMessage</code>.
     * @return the code
     */
    public String getCode()
    {
      return code;
    }

    /**
     * Returns the description for this code.
     * @return the description.
     */
    public String getDescription()
    {
      return description;
    }
  }

}
