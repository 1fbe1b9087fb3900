/*
 * Decides from the rule's 'result-report' attribute whether a BaseTask uses the result report.
 */
package com.dravavik.locator.handlers;

import com.dravavik.locator.core.EngineException;
import com.dravavik.locator.core.Rule;
import com.dravavik.locator.tasks.BaseTask;

public class ReportConfigOptioner extends BaseHandler
{

    public ReportConfigOptioner()
    {
        super();
    }

    public void handleRule(Rule rule, Object target)
    throws EngineException
    {
        BaseTask task = (BaseTask)target;
        doUseResultReport(rule, task);
    }

    private void doUseResultReport(Rule rule, BaseTask task)
    {
        String resultReport = rule.getAttribute("result-report");
        boolean useResultReport = true;
        // Only the exact string "false" turns the report off; a missing attribute, "False" or "no"
        // all leave it on.
        if ("false".equals (resultReport)) {
            useResultReport = false;
        }
        task.setUseResultReport(useResultReport);
    }
}
