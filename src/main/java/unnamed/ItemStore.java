/*
 * Contract to load and delete Anticipation lists by key, and to save a response.
 */
package unnamed;

import java.util.List;

public interface ItemStore {
    List<Anticipation> load(String key);

    void save(JSONAnticipationResponse response);

    void delete(String key);
}
