/*
 * Creates an agent for an activity, and each call returns a new JalneVelAgentImpl.
 */
package app.jalnevel.agent;

import android.app.Activity;

import com.elvelin.framework.cloud_sign.agent.IJalneVelAgent;

public class JalneVelAgentFactory {
    public static IJalneVelAgent createAgent(Activity a) {
        return new JalneVelAgentImpl(a);
    }
}
