package app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import androidx.lifecycle.Observer;

import com.elvelin.framework.activity.response.LoginRolesResponse;
import com.elvelin.framework.boot.LoginReq;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import app.boot.PasswordHasher;
import app.testing.BackendTest;

public class RequestSenderTest extends BackendTest {

    public static LoginRolesResponse login(String account, String password) {
        AtomicReference<LoginRolesResponse> reply = new AtomicReference<>();
        RequestSender.request(new LoginReq(account, PasswordHasher.hash2(password)))
                .observeForeverOnce((Observer<LoginRolesResponse>) reply::set);
        return await(reply::get);
    }

    @Test
    public void rightPasswordGivesToken() {
        LoginRolesResponse res = login("buyer01", "buyer123");
        assertEquals("0000", res.Code);
        assertNotNull(res.Data.Token);
        assertEquals(2, res.Data.RoleList.size());
    }

    @Test
    public void wrongPasswordGivesServerMessageAndCode() {
        LoginRolesResponse res = login("buyer01", "wrong");
        assertEquals("9999", res.Code);
        assertEquals("账号或密码错误", res.Message);
        assertNull(res.Data);
    }
}
