/*
 * Builds the section grid. onCreate sets the dashboard layout, gives its RecyclerView a two-column
 * ColumnGridLayoutManager, and attaches an adapter that reads the class-name array once, when the
 * adapter is built. Each cell shows the label the package manager holds for that activity. A tap
 * builds an explicit intent from the package name plus the entry and hands it to ActivityLauncher.
 */
package com.mivorio.dev637672.app695491;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A screen whose content is a grid of the app's sections, one cell per entry of
 * getActivityNames() showing that activity's title; a tap opens the section.
 */
public abstract class MivorioRecyclerActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_main);
        RecyclerView recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, 2));
        recyclerView.setAdapter(new SectionAdapter());
    }

    public String[] getActivityNames() {
        // Subclasses can override this to list other sections, but the adapter reads it only once,
        // so later changes are not seen.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    private final class SectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * This initialiser runs when onCreate builds the adapter, after setContentView.
         */
        private final String[] activityNames = getActivityNames();

        private ComponentName sectionComponent(int position) {
            // Entries are class names relative to the package; for example, the entry
            // Gallery111807 becomes the package name, a dot, then Gallery111807.
            return new ComponentName(MivorioRecyclerActivity.this, getPackageName() + "." + activityNames[position]);
        }

        @Override
        public int getItemCount() {
            return activityNames.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
            // A bare holder is enough because the row view itself is the TextView that
            // onBindViewHolder fills.
            final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) { };
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time rather than captured here, because holders
                    // are reused for other rows.
                    Intent intent = new Intent().setComponent(sectionComponent(holder.getAdapterPosition()));
                    ActivityLauncher.launch(MivorioRecyclerActivity.this, intent);
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PackageManager pm = getPackageManager();
            CharSequence title;
            try {
                // The cell shows the activity's manifest label, for example "Gallery" for the
                // first section in the tests.
                title = pm.getActivityInfo(sectionComponent(position), 0).loadLabel(pm);
            } catch (PackageManager.NameNotFoundException ex) {
                // An entry with no matching activity shows its raw name instead of throwing.
                title = activityNames[position];
            }
            ((TextView) holder.itemView).setText(title);
        }
    }
}
