/*
 * Connects JalneVelCommonwork's callback interface to an agent. The constructor builds an agent
 * through JalneVelAgentFactory for the activity, and each request method delegates to that agent.
 * Login results go to loginCallback. All three find-back variants share findbackCallback, so it
 * receives results from whichever variant ran, with the MsspID as the payload.
 */
package app.jalnevel.agent;

import com.elvelin.framework.base.SuperActivity;
import com.elvelin.framework.cloud_sign.JalneVelCommonwork;
import com.elvelin.framework.cloud_sign.agent.IJalneVelAgent;

import java.util.HashMap;

/**
 * Forwards JalneVelCommonwork requests to its own agent, created for the given activity.
 */
public class JalneVelCallbackHandler implements JalneVelCommonwork.JalneVelCallback {

    public IJalneVelAgent agent;
    /**
     * Receives BasicSignResult instances from login.
     */
    public IJalneVelAgent.Callback loginCallback;
    /**
     * Shared by findbackEnterprise, findbackEnterpriseBySignet and findbackUser.
     */
    public IJalneVelAgent.Callback findbackCallback;

    public SuperActivity activity;

    public JalneVelCallbackHandler(SuperActivity activity,IJalneVelAgent.Callback loginCallback,IJalneVelAgent.Callback findbackCallback) {
        this.activity = activity;
        this.agent = JalneVelAgentFactory.createAgent(activity);
        this.loginCallback = loginCallback;
        this.findbackCallback = findbackCallback;
    }

    @Override
    public SuperActivity getSuperActivity() {
        return activity;
    }

    @Override
    public void onLogin(String name, String no) {
        // The name is passed as the agent's userId argument.
        agent.login(name,no, loginCallback);
    }

    @Override
    public HashMap<String, String> getUserList() {
        // Returns the agent's local user map synchronously.
        return agent.getUserList();
    }

    @Override
    public void findbackEnterprise(String name, String no, String password) {
        agent.findbackEnterprise(name,no,password,findbackCallback);
    }

    @Override
    public void findbackEnterpriseBySignet() {
        agent.findbackEnterpriseBySignet(findbackCallback);
    }

    @Override
    public void findbackUser(String name, String no, String idType) {
        // idType must name an IdCardType constant, or the agent throws before any SDK call.
        agent.findbackUser(name,no,idType,findbackCallback);
    }

}
