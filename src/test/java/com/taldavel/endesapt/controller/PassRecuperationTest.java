package com.taldavel.endesapt.controller;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;

import com.taldavel.endesapt.PortalCase;
import com.taldavel.endesapt.R;
import com.taldavel.endesapt.controller.error.GenericError;
import com.taldavel.endesapt.controller.error.NoConnection;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PassRecuperationTest extends PortalCase {

    public PassRecuperation screen;

    @Before
    public void open() throws Exception {
        startPortal("<menu/>");
        screen = Robolectric.buildActivity(PassRecuperation.class).setup().get();
    }

    public void recover(String email) {
        screen.userEmail.setText(email);
        click(screen.btnRecoveryPass);
    }

    @Test
    public void buttonStaysDisabledUntilTheEmailIsValidAndDoneDoesNothingBefore() throws Exception {
        // Enabling follows each text change, and "cliente@exemplo" fails because its domain has no
        // dot.
        assertFalse(screen.btnRecoveryPass.isEnabled());
        screen.userEmail.setText("cliente@exemplo");
        assertFalse(screen.btnRecoveryPass.isEnabled());
        // Done with an invalid email must send nothing. The sleep and idle give any request time
        // to complete, so the two null checks would catch one.
        screen.userEmail.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Thread.sleep(300);
        idle();
        assertNull(nextStarted());
        assertNull(shownDialog());

        screen.userEmail.setText("cliente@exemplo.pt");
        assertTrue(screen.btnRecoveryPass.isEnabled());
        screen.userEmail.onEditorAction(EditorInfo.IME_ACTION_DONE);
        awaitStarted(RecuperationDone.class);
    }

    @Test
    public void knownEmailOpensRecuperationDone() throws Exception {
        recover("cliente@exemplo.pt");
        awaitStarted(RecuperationDone.class);
        // Success finishes the recovery screen, and RecuperationDone's button leads to Login.
        assertTrue(screen.isFinishing());

        RecuperationDone done = Robolectric.buildActivity(RecuperationDone.class).setup().get();
        click(done.findViewById(R.id.btnBackToLogin));
        assertEquals(Login.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void unknownEmailShowsTheNotRegisteredDialog() throws Exception {
        recover("outro@exemplo.pt");
        assertTrue(shadowOf(awaitDialog()).getMessage().toString().contains("não se encontra registado"));
        assertNull(nextStarted());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void refusedConnectionOpensNoConnectionAndOtherErrorsGenericErrorOnce() throws Exception {
        // A refused connection opens NoConnection here, whereas Login opens GenericError in the
        // same case. The unknown path opens GenericError exactly once, as the following null check
        // shows.
        pointAtClosedPort();
        recover("cliente@exemplo.pt");
        awaitStarted(NoConnection.class);

        pointAt(portal.address() + "/nowhere");
        recover("cliente@exemplo.pt");
        awaitStarted(GenericError.class);
        assertNull(nextStarted());
    }

    @Test
    public void screenControls() {
        click(screen.clickPhone);
        assertEquals("tel:800555010", nextStarted().getDataString());

        click(screen.findViewById(R.id.btnRecupUnregistered));
        Intent create = nextStarted();
        assertEquals(EndesaWebView.class.getName(), create.getComponent().getClassName());
        assertTrue(create.getStringExtra("LINK_URI").contains("#/login/create"));

        click(screen.btnComebackLogin);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void emailPattern() {
        // Accepted: a subdomain, a hyphen in the local part and a four-letter top-level domain.
        // Rejected: empty, no @, no dot in the domain, a one-letter top-level domain, a space, a
        // double or trailing dot in the local part, and an empty local part.
        for (String email : new String[]{"cliente@exemplo.pt", "maria.silva@mail.exemplo.com", "a-b@c.pt", "cliente@exemplo.info"}) {
            screen.userEmail.setText(email);
            assertTrue(email, screen.validateEmail());
        }
        for (String email : new String[]{"", "cliente", "cliente@exemplo", "cliente@exemplo.p", "a b@c.pt", "a..b@c.pt", "a.@c.pt", "@c.pt"}) {
            screen.userEmail.setText(email);
            assertFalse(email, screen.validateEmail());
        }
    }
}
