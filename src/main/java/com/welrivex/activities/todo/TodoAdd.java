package com.welrivex.activities.todo;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivex.R;
import com.welrivex.Vision;
import com.welrivex.helpers.Toolbar;
import com.welrivex.models.TodoItem;

public class TodoAdd extends AppCompatActivity {

    private EditText name;

    View.OnClickListener closeClick = view -> {
        finish();
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_todo_add);
        findViewById(R.id.backIcon).setOnClickListener(closeClick);
        View addBtn = findViewById(R.id.addBtn);
        name = findViewById(R.id.name);
        Vision.colorElement(name, true);
        Vision.colorElement(addBtn);
        Toolbar.setup(this);
    }

    public void add(View v) {
        String str = name.getText().toString();
        // Only the empty string is rejected, so whitespace-only text such as "  " has length 2 and
        // is saved as an item.
        if (str.length() == 0) {
            Toast.makeText(this, R.string.todo_add_wrong, Toast.LENGTH_SHORT).show();
            return;
        }
        TodoItem item = new TodoItem(str);
        item.save();
        Toast.makeText(this, R.string.todo_added, Toast.LENGTH_SHORT).show();
        finish();
    }
}
