/*
 * Drives the secret-question flow under Robolectric. Tapping a question in SecretQuestionActivity
 * opens SecretAnswerActivity, which must refuse an empty answer. Given a real answer, it stores
 * the question and the answer in the "locker_session" preferences, then moves on to HomeActivity.
 * The intent captured from the first activity is used to build the second, as the app would start
 * it.
 */
package awesome.apps.door.locker.app.lock.gate.screen.applocker.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import awesome.apps.door.locker.app.lock.gate.screen.applocker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SecretQuestionActivityTest {

    @Test
    public void chosenQuestionIsAnsweredAndStored() {
        SecretQuestionActivity questions = Robolectric.buildActivity(SecretQuestionActivity.class).setup().get();
        questions.findViewById(R.id.tv4).performClick();
        // Robolectric records the intent the click tried to launch but starts nothing, so the
        // answer screen is built by hand from that intent.
        Intent opened = shadowOf(questions).getNextStartedActivity();
        SecretAnswerActivity answer = Robolectric.buildActivity(SecretAnswerActivity.class, opened).setup().get();
        assertEquals(answer.getString(R.string.password_question_04),
                ((TextView) answer.findViewById(R.id.tvQuestion)).getText().toString());

        // The handle is taken before the clicks. A second lookup of the same named preferences in
        // the process gives the same object, so it sees the activity's later writes.
        SharedPreferences stored = answer.getSharedPreferences("locker_session", Context.MODE_PRIVATE);
        // With the answer field still empty, the click must only show a toast: nothing is stored
        // and the screen stays open.
        answer.findViewById(R.id.tvSelect).performClick();
        assertEquals(answer.getString(R.string.password_answer_null_toast), ShadowToast.getTextOfLatestToast());
        assertNull(stored.getString("answer", null));
        assertFalse(answer.isFinishing());

        ((EditText) answer.findViewById(R.id.secretAnswer)).setText("Hill Road School");
        answer.findViewById(R.id.tvSelect).performClick();
        // The question is stored as the tapped view's id turned to text, e.g. the decimal value of
        // R.id.tv4, not as the question wording.
        assertEquals(String.valueOf(R.id.tv4), stored.getString("question", null));
        assertEquals("Hill Road School", stored.getString("answer", null));
        assertEquals(answer.getString(R.string.password_answer_set_toast), ShadowToast.getTextOfLatestToast());
        // A valid answer both starts HomeActivity and finishes the answer screen.
        assertEquals(HomeActivity.class.getName(), shadowOf(answer).getNextStartedActivity().getComponent().getClassName());
        assertTrue(answer.isFinishing());
    }
}
