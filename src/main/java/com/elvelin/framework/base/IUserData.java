/*
 * A single accessor that hands a UserEntity to its callers.
 */
package com.elvelin.framework.base;

import com.elvelin.framework.myself.activity.entiy.UserEntity;

public interface IUserData {
    UserEntity getUserData();
}
