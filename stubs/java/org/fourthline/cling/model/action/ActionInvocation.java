/* Stand-in for org.fourthline.cling.model.action.ActionInvocation (Cling UPnP), which is not served:
   the DLNA stand-in (com.ykbjson.lib.screening) passes one to its DLNAControlCallback; it names the
   AVTransport action that ran. The app only uses the type. */
package org.fourthline.cling.model.action;

public class ActionInvocation {
    private final String actionName;

    public ActionInvocation(String actionName) {
        this.actionName = actionName;
    }

    public String getActionName() {
        return actionName;
    }

    @Override
    public String toString() {
        return "ActionInvocation(" + actionName + ")";
    }
}
