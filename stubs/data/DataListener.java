package data;

import com.google.firebase.database.a_2;

/**
 * Stand-in for the Realtime Database's value listener.
 */
public interface DataListener {
    void onDataChange(a_2 snapshot);

    void onCancelled(DataError error);
}
