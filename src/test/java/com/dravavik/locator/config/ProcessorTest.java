/*
 * Runs whole requests through an Engine built from an inline XML configuration and checks four
 * outcomes. The first is defaults merged into the rule a handler receives while the request's own
 * rule stays as it was. The second is error X0001 when the loop cap passes with no accepted
 * result, and the third is X0000 when a handler throws. The last is an EngineException for an
 * unknown request type. The nested classes are the task, handlers and regulators that the
 * configuration names by their binary class names.
 */
package com.dravavik.locator.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dravavik.locator.core.Engine;
import com.dravavik.locator.core.EngineException;
import com.dravavik.locator.core.HandlerConfig;
import com.dravavik.locator.core.LoopRegulator;
import com.dravavik.locator.core.Request;
import com.dravavik.locator.core.Result;
import com.dravavik.locator.core.ResultControl;
import com.dravavik.locator.core.Rule;
import com.dravavik.locator.core.Task;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * The request pipeline (ConfigParser, EngineInstance, Processor) on a small configuration.
 */
public class ProcessorTest {
    /**
     * The binary-name prefix of this class's nested classes, such as
     * com.dravavik.locator.config.ProcessorTest$CountingTask, as the configuration must write
     * them.
     */
    private static final String P = ProcessorTest.class.getName() + "$";

    /**
     * Writes one request element: its type, CountingTask as the task, a loop cap, a regulator
     * class, then the given handle-rule XML.
     */
    private static String request(String type, int maxLoops, String regulator, String rules) {
        return "<request><request-type>" + type + "</request-type>"
            + "<request-task>" + P + "CountingTask</request-task>"
            + "<loop-config><max-loops>" + maxLoops + "</max-loops>"
            + "<regulator>" + P + regulator + "</regulator></loop-config>"
            + rules + "</request>";
    }

    /**
     * Three request types: merge gives defaults for the limits rule with rows forced, loop has a
     * cap of 3 and a regulator that rejects every result, and fail has a handler that throws.
     */
    private static final String CONFIG = "<locator-config>"
        + request("merge", 0, "AcceptRegulator",
            "<handle-rule><rule-name>limits</rule-name>"
            + "<default-attr name=\"radius\" value=\"10\"/>"
            + "<default-attr name=\"unit\" value=\"mi\"/>"
            + "<default-attr name=\"rows\" value=\"5\" force=\"true\"/>"
            + "<handler when=\"POST\"><class>" + P + "CopyRuleHandler</class></handler>"
            + "</handle-rule>")
        + request("loop", 3, "RejectRegulator", "")
        + request("fail", 0, "AcceptRegulator",
            "<handle-rule><rule-name>anything</rule-name>"
            + "<handler><class>" + P + "FailingHandler</class></handler></handle-rule>")
        + "</locator-config>";

    private static Result run(String type, Request req) throws EngineException {
        // Each run passes CONFIG to Engine.getInstance again, as UTF-8 bytes, so no configuration
        // file is needed.
        Engine engine = Engine.getInstance(new ByteArrayInputStream(CONFIG.getBytes(StandardCharsets.UTF_8)));
        req.setType(type);
        Result res = new Result();
        engine.process(req, res);
        return res;
    }

    @Test
    public void defaultsFillTheRequestRuleAndForcedValuesOverrideIt() throws Exception {
        // The request's limits rule sets radius and rows but not unit, so one value should be
        // kept, one filled in from a default and one overridden.
        Request req = new Request(null);
        Rule limits = req.getRule("limits", true);
        limits.setAttribute("radius", "25");
        limits.setAttribute("rows", "50");

        Rule seen = run("merge", req).getRule("seen", false);

        assertEquals("25", seen.getAttribute("radius"));
        assertEquals("mi", seen.getAttribute("unit"));
        // rows is forced to 5 over the request's 50, while radius keeps the request's 25 because
        // its default of 10 is not forced.
        assertEquals("5", seen.getAttribute("rows"));
        assertEquals("the request's own rule is left as it was", "50", limits.getAttribute("rows"));
    }

    @Test
    public void noAcceptedResultWithinTheLoopCapGivesX0001() throws Exception {
        Result res = run("loop", new Request(null));

        assertEquals("error", res.getType());
        Rule error = res.getRule("result-error", false);
        assertEquals("X0001", error.getAttribute("error-code"));
        // The message carries the cap of 3 from the loop request's max-loops.
        assertEquals("no accepted results after 3 loops", error.getAttribute("error-message"));
    }

    @Test
    public void aFailingHandlerGivesX0000() throws Exception {
        Result res = run("fail", new Request(null));

        assertEquals("error", res.getType());
        Rule error = res.getRule("result-error", false);
        assertEquals("X0000", error.getAttribute("error-code"));
        assertTrue(error.getAttribute("error-message").endsWith("handler refused"));
        // The test expects the handler's failure to stop processing before CountingTask writes its
        // task rule.
        assertNull("the task never ran", res.getRule("task", false));
    }

    @Test
    public void anUnknownRequestTypeIsRefused() throws Exception {
        try {
            run("nothing-like-it", new Request(null));
            fail("an unknown request type was processed");
        } catch (EngineException e) {
            assertTrue(e.getMessage().endsWith("nothing-like-it"));
        }
    }

    /** Records in the result how many loops it has run. */
    public static class CountingTask implements Task {
        /**
         * execute writes whatever setLoopNum last stored, 0 until then, as the loop attribute of
         * the result's task rule.
         */
        private int loopNum;

        public void initialize(HandlerConfig hconf) {
        }

        public void reset(HandlerConfig hconf) {
        }

        public void execute(Request req, Result result) {
            result.getRule("task", true).setAttribute("loop", String.valueOf(loopNum));
        }

        public int getLoopNum() {
            return loopNum;
        }

        public void setLoopNum(int num) {
            loopNum = num;
        }
    }

    /**
     * Gives every test handler and regulator empty lifecycle and branding methods, so each
     * subclass writes only handleRule; because all of them implement LoopRegulator, one base
     * serves both roles.
     */
    public abstract static class TestHandler implements LoopRegulator {
        public void initialize(HandlerConfig config) {
        }

        public void reset(HandlerConfig config) {
        }

        public void handleBranding(Rule r, Object state) {
        }
    }

    /** Copies the merged rule it is given into the result as "seen". */
    public static class CopyRuleHandler extends TestHandler {
        /**
         * Here the state is cast to Result; any other state type throws ClassCastException.
         */
        public void handleRule(Rule r, Object state) {
            ((Result) state).getRule("seen", true).setAttributeMap(r.getAttributeMap());
        }
    }

    public static class FailingHandler extends TestHandler {
        public void handleRule(Rule r, Object state) throws EngineException {
            throw new EngineException("handler refused");
        }
    }

    public static class AcceptRegulator extends TestHandler {
        public void handleRule(Rule r, Object state) {
            // As a regulator its state is a ResultControl; each call accepts the latest result.
            ResultControl control = (ResultControl) state;
            control.accept(control.getLastResult());
        }
    }

    public static class RejectRegulator extends TestHandler {
        /**
         * Rejects every result, so the loop request reaches its cap of 3 and ends with error
         * X0001, as the second test checks.
         */
        public void handleRule(Rule r, Object state) {
            ((ResultControl) state).reject();
        }
    }
}
