/*
 * Keeps an in-memory list of key/value records behind a lazily created singleton. save and add
 * replace an equal record in place or append a new one, while contains and remove find records by
 * equality. Equality uses the key and the value only.
 */
package app.device;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RecordStore {
    private static RecordStore instance;
    /**
     * Static, but assigned in the private constructor, so it is created once together with the
     * single instance.
     */
    private static List<Record> records;

    public static RecordStore getInstance() {
        if (instance == null) {
            instance = new RecordStore();
        }
        return instance;
    }

    private RecordStore() {
        this.records = new ArrayList<>();
    }

    public void save(Record record) {
        // A record that differs only in value is not equal, so the same key can appear more than
        // once in the list.
        int idx = records.indexOf(record);
        if (idx == -1) {
            records.add(record);
        } else {
            records.set(idx, record);
        }
    }

    public boolean add(String key, String value, String tag) {
        // The tag is not kept, because setTag ignores its argument, and the method always reports
        // true.
        Record record = new Record();
        record.setKey(key);
        record.setValue(value);
        record.setTag(tag);
        save(record);
        return true;
    }

    public boolean contains(Record record) {
        return records.indexOf(record) != -1;
    }

    public void remove(Record record) {
        records.remove(record);
    }

    public static class Record {
        String key;
        String value;

        public void setKey(String key) {
            this.key = key;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setTag(String tag) {
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Record)) {
                return false;
            }
            Record other = (Record) obj;
            return Objects.equals(key, other.key) && Objects.equals(value, other.value);
        }

        @Override
        public int hashCode() {
            return key.hashCode() + value.hashCode();
        }
    }
}
