package com.dravavik.locator.test;

import com.dravavik.locator.core.EngineException;
import com.dravavik.locator.core.LoopRegulator;
import com.dravavik.locator.core.Result;
import com.dravavik.locator.core.ResultControl;
import com.dravavik.locator.core.Rule;
import com.dravavik.locator.handlers.BaseHandler;
import com.dravavik.locator.util.LogUtil;
import com.dravavik.util.log.Logger;

/**
 * A regulator that rejects the last result when it has fewer than five
 * items and accepts it otherwise.
 *
 */
public class TestRegulator extends BaseHandler implements LoopRegulator {

  private static Logger log = LogUtil.getLogger("business.test");

  public TestRegulator() {
    super();
  }

  public void handleRule(Rule rule, Object target) throws EngineException {

    // The target must be a ResultControl.
    ResultControl control = (ResultControl)target;

    Result r = control.getLastResult();

    //reject results with fewer than five items, accept the rest
    if(r.getResultPage().getResultItems().size() < 5) {
      control.reject();
    }
    else {
      control.accept(r);
    }
  }
}
